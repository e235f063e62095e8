/*
 * Fills the leaderboard by signing in several users in turn and saving each one's passed stages
 * and score through UserRepository, then checks the ranked rows on the leaderboard screen and the
 * list LeaderBoardViewModel publishes. passStage keeps the score equal to the answered count and
 * writes both the user and the score, so it must run while that user is the one signed in. Rows
 * are read by binding every adapter position into a fresh holder as order, name and score.
 */
package com.welnenix.ghareeb.ui.leaderboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.widget.TextView;

import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.welnenix.ghareeb.R;
import com.welnenix.ghareeb.TestSupport;
import com.welnenix.ghareeb.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.leaderboard.LeaderBoardViewModel;
import app.leaderboard.model.LeaderBoardInfoWithId;
import app.leaderboard.model.SoraProgress;
import app.leaderboard.model.StageResult;
import app.leaderboard.model.UserData;
import app.leaderboard.model.UserRepository;

@RunWith(RobolectricTestRunner.class)
public class LeaderBoardFragmentTest {
    private Context context;

    @Before
    public void setUp() {
        context = TestSupport.reset();
    }

    /** Signs the user in and saves a passed stage and its score, as the app does after a quiz. */
    private UserData signInWithScore(String uid, String name, int answered) {
        // Each call changes the signed-in user, so later saves go under this uid until the next
        // call.
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(uid, null));
        UserData user = new UserData();
        user.getProfile().setName(name);
        user.putUserSora(1, new SoraProgress());
        // Every user starts with sora 1, which passStage writes into.
        return passStage(user, 1, answered);
    }

    private UserData passStage(UserData user, int stage, int answered) {
        StageResult result = new StageResult();
        // The result is the stage's answered count, for example 2 for Ali.
        result.setResult(answered);
        user.getUserSora(1).putStage(stage, result);
        // the score is the answered count, which the main screen checks against the stages
        user.setAnswered(user.getAnsweredCount());
        new UserRepository(context).saveUser(user);
        // The score is written after the user, so both carry the same answered count.
        new UserRepository(context).writeScore(user);
        return user;
    }

    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(row, i);
            // Each row reads "order name score", for example "1 Huda 3".
            rows.add(((TextView) row.itemView.findViewById(R.id.leaderInfoOrder)).getText() + " "
                    + ((TextView) row.itemView.findViewById(R.id.leaderInfoName)).getText() + " "
                    + ((TextView) row.itemView.findViewById(R.id.leaderInfoScore)).getText());
        }
        return rows;
    }

    @Test
    public void theMainScreensLeaderboardShowsScoresHighestFirstAndFollowsANewScore() {
        signInWithScore("u1", "Ali", 2);
        signInWithScore("u2", "Huda", 3);
        // Sara is signed in last, so the passStage call below still saves under her uid.
        UserData sara = signInWithScore("u3", "Sara", 1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        activity.findViewById(R.id.leaderBoardButton).performClick();

        RecyclerView[] list = new RecyclerView[1];
        // The list is kept in an array so the lambda can store it for the later reads; three rows
        // mean all the scores have arrived.
        assertTrue(TestSupport.waitUntil(10, () -> Navigation.findNavController(activity, R.id.nav_host_fragment)
                .getCurrentDestination().getId() == R.id.leaderBoardFragment
                && rows(list[0] = activity.findViewById(R.id.leaderBoardList)).size() == 3));
        assertEquals(List.of("1 Huda 3", "2 Ali 2", "3 Sara 1"), rows(list[0]));

        // Sara's score goes from 1 to 5, which moves her to the top and shifts the others down one
        // place.
        passStage(sara, 2, 4);

        // The screen keeps following the scores, so the same list updates without being reopened.
        assertTrue(TestSupport.waitUntil(10, () -> rows(list[0]).get(0).equals("1 Sara 5")));
        assertEquals(List.of("1 Sara 5", "2 Huda 3", "3 Ali 2"), rows(list[0]));
    }

    @Test
    public void onlyTheTopFiftyScoresAreListed() {
        // 51 users with scores 1 to 51, one more than the list holds.
        for (int score = 1; score <= 51; score++) {
            signInWithScore("u" + score, "user" + score, score);
        }
        List<List<LeaderBoardInfoWithId>> seen = new ArrayList<>();
        // observeForever needs no lifecycle owner; every published list is collected.
        new LeaderBoardViewModel((Application) context).leaders.observeForever(seen::add);

        assertTrue(TestSupport.waitUntil(5, () -> !seen.isEmpty()));
        // The last emission is the latest list.
        List<LeaderBoardInfoWithId> leaders = seen.get(seen.size() - 1);
        assertEquals(50, leaders.size());
        assertEquals(51, leaders.get(0).getInfo().getScore());
        // Score 1 is the one left out: the 50th row has score 2 and order 50, so orders count from
        // 1.
        assertEquals(2, leaders.get(49).getInfo().getScore());
        assertEquals(50, leaders.get(49).getInfo().getOrder());
    }
}
