/*
 * Runs when the refresh-marker write fails and still starts the user read, so a failed write does
 * not leave the fetch Single without a result.
 */
package app.leaderboard.model;

import com.google.android.gms.tasks.OnFailureListener;
import kotlin.jvm.internal.Intrinsics;

final class UserFailureListener implements OnFailureListener {
    final FetchUserFromDatabase fetchUser;

    UserFailureListener(FetchUserFromDatabase fetchUser) {
        this.fetchUser = fetchUser;
    }

    public final void onFailure(Exception e) {

        if (e != null) {
            this.fetchUser.listenToUser();
        } else {
            Intrinsics.checkNotNullParameter(e, "it");
            throw null;
        }
    }
}
