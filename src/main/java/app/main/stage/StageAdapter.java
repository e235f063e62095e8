/*
 * Lays out a stage list for a RecyclerView: a YouTube item first, then one item per StageProgress,
 * then a trailing mistakes item. The mistakes item appears only when mistakes is non-empty and the
 * last stage is open. getItemCount and getItemViewType share the same position scheme,
 * onCreateViewHolder inflates the matching layout at the fixed itemHeight, and onBindViewHolder
 * fills each item and attaches click handlers. Clicks reach the owner through three nullable
 * callback fields, onYoutubeClick, onRetryClick and onStageClick, which do nothing while unset.
 */
package app.main.stage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.progress2.StageProgress;
import app.util.ButtonSoundHelper.ButtonSoundClickListener;

import com.welnenix.ghareeb.R;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class StageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  /**
   * Position p in the list shows stages.get(p - 1), because position 0 is taken by the YouTube
   * item.
   */
  public final List<StageProgress> stages;
  
  public final int itemHeight;
  
  /**
   * An empty string means no video, and the YouTube item is then grayed and not clickable.
   */
  public final String youtubeLink;
  
  /**
   * Only its emptiness is read here; its entries are never shown or counted.
   */
  public final List<Integer> mistakes;
  
  /**
   * Both view type values must differ from 0, the literal type of stage items in getItemViewType
   * and onCreateViewHolder; the constructor sets 1 here and 2 for mistakeViewType.
   */
  public final int youtubeViewType;
  
  public final int mistakeViewType;
  
  /**
   * Called with youtubeLink when the enabled YouTube button is clicked; while null, the click is
   * ignored.
   */
  public Function1<? super String, Unit> onYoutubeClick;
  
  /**
   * Called with no argument when the mistakes button is clicked.
   */
  public Function0<Unit> onRetryClick;
  
  /**
   * Receives the zero-based index into stages, not the adapter position.
   */
  public Function1<? super Integer, Unit> onStageClick;
  
  /**
   * Holds no view references, so onBindViewHolder looks up mistakeStageNum and mistakeButton on
   * every bind.
   */
  public final class MistakeViewHolder extends RecyclerView.ViewHolder {
    public MistakeViewHolder(final View view) {
      super(view);
    }
  }
  
  public final class YoutubeViewHolder extends RecyclerView.ViewHolder {
    public final TextView youtubeTextView;
    
    public final ConstraintLayout youtubeCircle;
    
    public final ConstraintLayout youtubeButton;
    
    public YoutubeViewHolder(final View view) {
      super(view);
      Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
      youtubeButton = view.findViewById(R.id.youtubeButton);
      final View itemView = this.itemView;
      Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
      youtubeCircle = itemView.findViewById(R.id.youtubeCircle);
      final View itemView2 = this.itemView;
      Intrinsics.checkExpressionValueIsNotNull(itemView2, "itemView");
      youtubeTextView = itemView2.findViewById(R.id.youtubeTextView);
    }
  }
  
  public final class StageViewHolder extends RecyclerView.ViewHolder {
    public final TextView stageTextView;
    
    public final ImageView star1;
    
    public final ImageView star2;
    
    public final ImageView star3;
    
    public final ConstraintLayout buttonBg;
    
    public final TextView stageNumTextView;
    
    public final ConstraintLayout stageNumCircle;
    
    public StageViewHolder(final View view) {
      super(view);
      stageTextView = view.findViewById(R.id.stageText);
      star1 = this.itemView.findViewById(R.id.star1);
      star2 = this.itemView.findViewById(R.id.star2);
      star3 = this.itemView.findViewById(R.id.star3);
      final View itemView = this.itemView;
      Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
      buttonBg = itemView.findViewById(R.id.buttonLayout);
      final View itemView2 = this.itemView;
      Intrinsics.checkExpressionValueIsNotNull(itemView2, "itemView");
      stageNumTextView = itemView2.findViewById(R.id.stageNum);
      final View itemView3 = this.itemView;
      Intrinsics.checkExpressionValueIsNotNull(itemView3, "itemView");
      stageNumCircle = itemView3.findViewById(R.id.stageNumCircle);
    }
  }
  
  // kind 0 handles the YouTube button, kind 1 the mistakes button
  public static final class ItemClickAction extends Lambda<Unit> implements Function1<View, Unit> {
    public final int kind;
    
    public final Object receiver;
    
    @Override
    public final Unit invoke(final View view) {
      final Unit unit = Unit.INSTANCE;
      final int kind = this.kind;
      // Any kind other than 0 or 1 throws a NullPointerException through throw null, and a null
      // view does the same for either kind.
      if (kind != 0) {
        if (kind != 1) {
          throw null;
        }
        if (view == null) {
          Intrinsics.checkNotNullParameter(view, "it");
          throw null;
        }
        // receiver is cast to StageAdapter for both kinds, so it must be the adapter that built
        // the handler.
        final Function0<Unit> onRetryClick = ((StageAdapter)receiver).onRetryClick;
        if (onRetryClick != null) {
          onRetryClick.invoke();
        }
        return unit;
      }
      if (view == null) {
        Intrinsics.checkNotNullParameter(view, "it");
        throw null;
      }
      final StageAdapter adapter = (StageAdapter)receiver;
      final Function1<? super String, Unit> onYoutubeClick = adapter.onYoutubeClick;
      if (onYoutubeClick != null) {
        onYoutubeClick.invoke(adapter.youtubeLink);
      }
      return unit;
    }
    
    public ItemClickAction(final int kind, final Object receiver) {
      super(1);
      this.kind = kind;
      this.receiver = receiver;
    }
  }
  
  /**
   * Only youtubeLink and mistakes are null-checked; stages is stored as given and must be
   * non-null, because every count and every bind reads it.
   */
  public StageAdapter(final List<StageProgress> stages, final int itemHeight, final String youtubeLink, final List<Integer> mistakes) {
    super();
    if (youtubeLink == null) {
      Intrinsics.checkNotNullParameter(youtubeLink, "youtubeLink");
      throw null;
    }
    if (mistakes == null) {
      Intrinsics.checkNotNullParameter(mistakes, "mistakes");
      throw null;
    }
    this.stages = stages;
    this.itemHeight = itemHeight;
    this.youtubeLink = youtubeLink;
    this.mistakes = mistakes;
    youtubeViewType = 1;
    mistakeViewType = 2;
  }
  
  @Override
  public int getItemCount() {
    int size;
    // Example: 5 stages with mistakes present and the fifth stage opened give 7 items, with
    // YouTube at 0, stages at 1 to 5 and mistakes at 6; otherwise the count is 6. With no stages
    // the count is 1, only the YouTube item.
    if (!stages.isEmpty() && !mistakes.isEmpty()) {
      {
        if (stages.get(stages.size() - 1).isOpened()) {
          {
            size = stages.size() + 2;
            return size;
          }
        }
      }
    }
    size = stages.size() + 1;
    return size;
  }
  
  // position 0 is the YouTube item, then the stages, then the mistakes item
  @Override
  public int getItemViewType(final int position) {
    // With 5 stages, position 6 gets the mistakes type; it is only requested when getItemCount
    // added that item.
    return (position == 0) ? youtubeViewType : ((position > stages.size()) ? mistakeViewType : 0);
  }
  
  @Override
  public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
    if (holder != null) {
      if (holder instanceof StageViewHolder) {
        // Converts the adapter position to the stage index, so position 1 maps to stages.get(0).
        final int stageIndex = position - 1;
        final StageProgress stage = stages.get(stageIndex);
        final StageViewHolder stageViewHolder = (StageViewHolder)holder;
        final ConstraintLayout buttonBg = stageViewHolder.buttonBg;
        Intrinsics.checkExpressionValueIsNotNull(buttonBg, "holder.buttonBg");
        // Captures this bind's stageIndex, and the listener is replaced on every bind, so a
        // recycled holder never reports its previous stage.
        final class StageClickAction extends Lambda<Unit> implements Function1<View, Unit> {
          @Override
          public Unit invoke(final View view) {
            if (view == null) {
              Intrinsics.checkNotNullParameter(view, "it");
              throw null;
            }
            final Function1<? super Integer, Unit> onStageClick = StageAdapter.this.onStageClick;
            if (onStageClick != null) {
              onStageClick.invoke(stageIndex);
            }
            return Unit.INSTANCE;
          }
          
          public StageClickAction() {
            super(1);
          }
        }
        final StageClickAction stageClickAction = new StageClickAction();
        // Every stage button gets a click handler whether or not the stage is opened; the handler
        // itself never checks isOpened.
        buttonBg.setOnClickListener(new ButtonSoundClickListener(buttonBg, stageClickAction, R.raw.button_sound));
        final TextView stageTextView = stageViewHolder.stageTextView;
        Intrinsics.checkExpressionValueIsNotNull(stageTextView, "holder.stageTextView");
        final Context context = stageTextView.getContext();
        final TextView stageTextView2 = stageViewHolder.stageTextView;
        Intrinsics.checkExpressionValueIsNotNull(stageTextView2, "holder.stageTextView");
        // The heading joins the localized stage word with getStageNumText, while the circle below
        // shows getStageNum as a plain number.
        stageTextView2.setText(context.getString(R.string.stage) + " " + stage.getStageNumText());
        final TextView stageNumTextView = stageViewHolder.stageNumTextView;
        Intrinsics.checkExpressionValueIsNotNull(stageNumTextView, "holder.stageNumTextView");
        stageNumTextView.setText(String.valueOf(stage.getStageNum()));
        // All three stars are reset to empty first because holders are reused; without this, a
        // recycled row could keep stars from another stage.
        stageViewHolder.star1.setImageResource(R.drawable.main_star_nun);
        stageViewHolder.star2.setImageResource(R.drawable.main_star_nun);
        stageViewHolder.star3.setImageResource(R.drawable.main_star_nun);
        // Checked in order, so the highest matching rank wins: completed gives three stars,
        // progress of at least 0.8 gives two, passed gives one, and anything else gives none.
        if (stage.isCompleted()) {
          stageViewHolder.star1.setImageResource(R.drawable.main_star);
          stageViewHolder.star2.setImageResource(R.drawable.main_star);
          stageViewHolder.star3.setImageResource(R.drawable.main_star);
        }
        else if (stage.getProgress() >= 0.8f) {
          stageViewHolder.star1.setImageResource(R.drawable.main_star);
          stageViewHolder.star2.setImageResource(R.drawable.main_star);
        }
        else if (stage.isPassed()) {
          stageViewHolder.star1.setImageResource(R.drawable.main_star);
        }
        // Opened stages use the green button, text and circle and all others the gray set; both
        // branches set every colour, so a recycled row never keeps the old one.
        if (stage.isOpened()) {
          stageViewHolder.buttonBg.setBackgroundResource(R.drawable.green_button);
          final TextView stageTextView3 = stageViewHolder.stageTextView;
          Intrinsics.checkExpressionValueIsNotNull(stageTextView3, "stageTextView");
          stageTextView3.setTextColor(ContextCompat.getColor(stageTextView3.getContext(), R.color.green));
          stageViewHolder.stageNumCircle.setBackgroundResource(R.drawable.green_circle);
        }
        else {
          stageViewHolder.buttonBg.setBackgroundResource(R.drawable.gray_button);
          final TextView stageTextView4 = stageViewHolder.stageTextView;
          Intrinsics.checkExpressionValueIsNotNull(stageTextView4, "stageTextView");
          stageTextView4.setTextColor(ContextCompat.getColor(stageTextView4.getContext(), R.color.gray_text));
          stageViewHolder.stageNumCircle.setBackgroundResource(R.drawable.gray_circle);
        }
      }
      else if (holder instanceof YoutubeViewHolder) {
        final YoutubeViewHolder youtubeViewHolder = (YoutubeViewHolder)holder;
        // An empty link grays the item and clears the listener, so a holder that was enabled
        // before stops responding.
        if (youtubeLink.length() == 0) {
          youtubeViewHolder.youtubeButton.setBackgroundResource(R.drawable.gray_button);
          youtubeViewHolder.youtubeCircle.setBackgroundResource(R.drawable.gray_circle);
          final TextView youtubeTextView = youtubeViewHolder.youtubeTextView;
          Intrinsics.checkExpressionValueIsNotNull(youtubeTextView, "holder.youtubeTextView");
          youtubeTextView.setTextColor(ContextCompat.getColor(youtubeTextView.getContext(), R.color.gray_text));
          youtubeViewHolder.youtubeButton.setOnClickListener(null);
        }
        else {
          youtubeViewHolder.youtubeButton.setBackgroundResource(R.drawable.login_rounded_orange);
          youtubeViewHolder.youtubeCircle.setBackgroundResource(R.drawable.orange_circle);
          final TextView youtubeTextView = youtubeViewHolder.youtubeTextView;
          Intrinsics.checkExpressionValueIsNotNull(youtubeTextView, "holder.youtubeTextView");
          youtubeTextView.setTextColor(ContextCompat.getColor(youtubeTextView.getContext(), R.color.orange));
          final ConstraintLayout youtubeButton = youtubeViewHolder.youtubeButton;
          Intrinsics.checkExpressionValueIsNotNull(youtubeButton, "holder.youtubeButton");
          // Kind 0 makes the click pass youtubeLink to onYoutubeClick.
          final ItemClickAction youtubeClickAction = new ItemClickAction(0, this);
          youtubeButton.setOnClickListener(new ButtonSoundClickListener(youtubeButton, youtubeClickAction, R.raw.button_sound));
        }
      }
      else if (holder instanceof MistakeViewHolder) {
        final View itemView = holder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(itemView, "holder.itemView");
        final TextView mistakeStageNum = itemView.findViewById(R.id.mistakeStageNum);
        Intrinsics.checkExpressionValueIsNotNull(mistakeStageNum, "holder.itemView.mistakeStageNum");
        // The mistakes item is always last, at position stages.size() + 1, so this shows that
        // number, 6 when there are 5 stages.
        mistakeStageNum.setText(String.valueOf(position));
        final View itemView2 = holder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(itemView2, "holder.itemView");
        final View mistakeButton = itemView2.findViewById(R.id.mistakeButton);
        Intrinsics.checkExpressionValueIsNotNull(mistakeButton, "holder.itemView.mistakeButton");
        // Kind 1 routes the click to onRetryClick.
        final ItemClickAction mistakeClickAction = new ItemClickAction(1, this);
        mistakeButton.setOnClickListener(new ButtonSoundClickListener(mistakeButton, mistakeClickAction, R.raw.button_sound));
      }
    }
    else {
      Intrinsics.checkNotNullParameter(holder, "holder");
      throw null;
    }
  }
  
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
    if (parent != null) {
      RecyclerView.ViewHolder holder;
      // Mirrors getItemViewType: 0 is a stage, youtubeViewType is the YouTube item, and any other
      // type is the mistakes item.
      if (viewType == 0) {
        final View stageView = LayoutInflater.from(parent.getContext()).inflate(R.layout.satge_item, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(stageView, "v");
        holder = new StageViewHolder(stageView);
      }
      else if (viewType == youtubeViewType) {
        final View youtubeView = LayoutInflater.from(parent.getContext()).inflate(R.layout.youtube_item, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(youtubeView, "v");
        holder = new YoutubeViewHolder(youtubeView);
      }
      else {
        final View mistakeView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mistake_item, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(mistakeView, "v");
        holder = new MistakeViewHolder(mistakeView);
      }
      final View itemView = holder.itemView;
      Intrinsics.checkExpressionValueIsNotNull(itemView, "viewHolder.itemView");
      // Inflating with the parent and attachToRoot false gives the view layout params from the
      // parent, so they are non-null here; every item kind then gets the same fixed height,
      // itemHeight.
      final ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
      layoutParams.height = itemHeight;
      final View itemView2 = holder.itemView;
      Intrinsics.checkExpressionValueIsNotNull(itemView2, "viewHolder.itemView");
      itemView2.setLayoutParams(layoutParams);
      return holder;
    }
    Intrinsics.checkNotNullParameter(parent, "parent");
    throw null;
  }
  
}
