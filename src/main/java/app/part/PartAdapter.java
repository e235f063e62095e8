/*
 * Lists parts in a RecyclerView, each row showing the part number and name with a certificate
 * button. A passed part gets green and gold styling and a click handler, set through
 * ButtonSoundHelper with a sound resource, that forwards the part to onPartClick by way of
 * PartClickAction. Any other part is grayed out and has no click handler. The list is fixed at
 * construction, and the callback can be set or replaced at any time because it is read when a
 * click happens, not when the row is bound.
 */
package app.part;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.progress2.PartProgress;
import app.util.ButtonSoundHelper;

import com.welnenix.ghareeb.R;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class PartAdapter extends RecyclerView.Adapter {

    /**
     * Read at click time by PartClickAction; while it is null, clicks on passed parts do nothing.
     */
    public Function1<? super PartProgress, Unit> onPartClick;

    /**
     * Positions index straight into this list, so its size must not change without the adapter
     * being notified.
     */
    public final List<PartProgress> parts;

    public PartAdapter(List<PartProgress> parts) {
        this.parts = parts;
    }

    /**
     * Looks up the row's child views once at creation, so binding does not search the view tree
     * again.
     */
    public final class PartViewHolder extends RecyclerView.ViewHolder {
        // the owning adapter, read by the click action
        public final PartAdapter adapter = PartAdapter.this;
        public final View partNumCircle;
        public final TextView certificateText;
        public final TextView partNumText;
        public final TextView partNameText;
        public final View printButton;

        public PartViewHolder(View v) {
            super(v);
            this.partNumCircle = v.findViewById(R.id.partNumCircle);
            this.certificateText = v.findViewById(R.id.certificateTextView);
            this.partNumText = v.findViewById(R.id.partNum);
            this.partNameText = v.findViewById(R.id.partText);
            this.printButton = v.findViewById(R.id.buttonLayout);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;

        if (parent == null) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            throw null;
        }
        v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.part_item, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(v, "v");
        return new PartViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        PartViewHolder holder = (PartViewHolder) viewHolder;
        if (holder == null) {
            Intrinsics.checkNotNullParameter(holder, "holder");
            throw null;
        }

        PartProgress partProgress = this.parts.get(position);

        TextView partNum = holder.partNumText;
        Intrinsics.checkExpressionValueIsNotNull(partNum, "holder.partNum");
        partNum.setText(String.valueOf(partProgress.getPartNum()));

        TextView partName = holder.partNameText;
        Intrinsics.checkExpressionValueIsNotNull(partName, "holder.partName");
        TextView partName2 = holder.partNameText;
        Intrinsics.checkExpressionValueIsNotNull(partName2, "holder.partName");
        // The row text is the to_achievement string, then one space, then the part name.
        partName.setText(partName2.getContext().getString(R.string.to_achievement) + " " + partProgress.getPartName());


        // Both branches set the text colors, the backgrounds and the click listener, because a
        // recycled holder would otherwise keep the styling or handler of the row it showed before.
        if (partProgress.isPassed()) {

            View printButton = holder.printButton;
            Intrinsics.checkExpressionValueIsNotNull(printButton, "printButton");
            // A new PartClickAction is made on each bind and captures this row's part, so a click
            // always reports the part that is currently shown.
            ButtonSoundHelper.setSoundClickListener(printButton, R.raw.button_sound, new PartClickAction(holder, partProgress));

            holder.certificateText.setTextColor(ContextCompat.getColor(holder.certificateText.getContext(), R.color.green));
            holder.partNameText.setTextColor(ContextCompat.getColor(holder.partNameText.getContext(), R.color.gold));
            holder.partNumCircle.setBackgroundResource(R.drawable.green_circle);
            holder.printButton.setBackgroundResource(R.drawable.green_button);

        } else {
            // Clearing the listener stops a recycled row from still opening the certificate of a
            // passed part it showed before.
            holder.printButton.setOnClickListener(null);
            holder.certificateText.setTextColor(ContextCompat.getColor(holder.certificateText.getContext(), R.color.gray_text));
            holder.partNameText.setTextColor(ContextCompat.getColor(holder.partNameText.getContext(), R.color.gray_text));
            holder.partNumCircle.setBackgroundResource(R.drawable.gray_circle);
            holder.printButton.setBackgroundResource(R.drawable.gray_button);
        }

    }

    @Override
    public int getItemCount() {
        return this.parts.size();
    }
}
