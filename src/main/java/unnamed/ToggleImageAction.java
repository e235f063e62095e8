/*
 * Zero-argument callback that swaps the drawable shown by a QuestionsFragment's openCloseImage
 * view, picking the image by id.
 */
package unnamed;

import android.widget.ImageView;

import com.welnenix.ghareeb.R;
import com.welnenix.ghareeb.ui.question.QuestionsFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Target must be a QuestionsFragment; id 0 sets the open image and id 1 the close image on
 * openCloseImage.
 */
public final class ToggleImageAction extends Lambda<Unit> implements Function0<Unit> {
    public final int id;
    public final Object target;

    public ToggleImageAction(int id, Object target) {
        super(0);
        this.id = id;
        this.target = target;
    }

    @Override
    public final Unit invoke() {
        int image = this.id;
        // The cached view is cast and used with no null check, so a missing openCloseImage would
        // throw a NullPointerException.
        if (image == 0) {
            ((ImageView) ((QuestionsFragment) this.target).findCachedView(R.id.openCloseImage)).setImageResource(R.drawable.open);
        } else if (image == 1) {
            ((ImageView) ((QuestionsFragment) this.target).findCachedView(R.id.openCloseImage)).setImageResource(R.drawable.close);
        } else {
            // Ids other than 0 and 1 throw a NullPointerException instead of returning Unit.
            throw null;
        }
        return Unit.INSTANCE;
    }
}
