/*
 * Checks that UserRepository, while a user is signed in, merges a whole saveUser with a later
 * saveUserHearts so that getUser returns both, and that after sign-out it reads the local copy
 * instead. load subscribes to getUser and returns the first user emitted, failing the test if none
 * comes within 5 s.
 */
package app.leaderboard.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.welnenix.ghareeb.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserRepositoryTest {

    private static UserData load(UserRepository repository) {
        List<UserData> loaded = new ArrayList<>();
        // Every emission is collected, but only the first is returned.
        repository.getUser().subscribe(user -> loaded.add(user));
        assertTrue(TestSupport.waitUntil(5, () -> !loaded.isEmpty()));
        return loaded.get(0);
    }

    @Test
    public void aSignedInUserSavedWholeAndInPartsComesBackFromTheDatabase() {
        UserRepository repository = new UserRepository(TestSupport.reset());
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential("u1", null));
        UserData user = new UserData();
        user.getProfile().setName("Ali");
        user.getGuza_passed().add(1);
        StageResult stage = new StageResult();
        stage.setWrong_answers(new ArrayList<>(List.of(3, 7)));
        user.putUserSora(2, new SoraProgress());
        user.getUserSora(2).putStage(1, stage);
        repository.saveUser(user);
        user.setHearts(4);
        // Only the hearts are written here, so the read must still carry the earlier name, guza
        // list and wrong answers.
        repository.saveUserHearts(user);

        UserData back = load(repository);

        assertEquals("Ali", back.getProfile().getName());
        assertEquals(4, back.getHearts());
        assertEquals(List.of(1), back.getGuza_passed());
        assertEquals(List.of(3, 7), back.getUserSora(2).getStage(1).getWrong_answers());
        // signed out, the app reads its local copy, which the remote saves left alone
        FirebaseAuth.getInstance().signOut();
        // 10 and not the 4 saved remotely shows that the signed-out read ignores the remote
        // writes.
        assertEquals(10, load(repository).getHearts());
    }
}
