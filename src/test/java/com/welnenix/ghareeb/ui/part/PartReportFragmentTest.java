/*
 * Tests the part report opened from settings and the certificate it leads to. answered() builds a
 * user whose progress fills part 1 of the sample to a chosen count, and openReport() goes from
 * settings to the report dialog and lays out its list. The tests then read colors and taps and
 * follow the started CertificateActivity intent. The last test calls ProgressRepository directly
 * to place the pass mark between 9 and 10 of 16 questions.
 */
package com.welnenix.ghareeb.ui.part;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welnenix.ghareeb.R;
import com.welnenix.ghareeb.TestSupport;
import com.welnenix.ghareeb.ui.certificate.CertificateActivity;
import com.welnenix.ghareeb.ui.main.MainActivity;
import com.welnenix.ghareeb.ui.setting.SettingFragmentTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.leaderboard.model.SoraProgress;
import app.leaderboard.model.StageResult;
import app.leaderboard.model.UserData;
import app.progress.ProgressRepository;
import app.progress2.PartProgress;

@RunWith(RobolectricTestRunner.class)
public class PartReportFragmentTest {
    private Application app;
    /**
     * Left null by the test that opens no screen, hence the null check in tearDown.
     */
    private ActivityController<MainActivity> mainScreen;

    @Before
    public void setUp() {
        app = (Application) TestSupport.reset();
    }

    @After
    public void tearDown() {
        if (mainScreen != null) {
            mainScreen.pause().stop().destroy();
        }
    }

    /** Part 1 of the sample has 16 questions (soras 1 and 2, two stages of 4 each). */
    private static UserData answered(String name, int sora1Stage1, int sora1Stage2, int sora2Stage1) {
        UserData user = new UserData();
        user.getProfile().setName(name);
        // The arguments are right answers of 4 in sora 1 stage 1, sora 1 stage 2 and sora 2 stage
        // 1; sora 2 stage 2 is always 0, so 4, 4, 2 makes 10 of 16.
        user.putUserSora(1, sora(sora1Stage1, sora1Stage2));
        user.putUserSora(2, sora(sora2Stage1, 0));
        return user;
    }

    private static SoraProgress sora(int stage1, int stage2) {
        SoraProgress sora = new SoraProgress();
        for (int stage = 1; stage <= 2; stage++) {
            StageResult result = new StageResult();
            // Every stage counts 4 questions, matching the sample.
            result.setCount(4);
            result.setResult(stage == 1 ? stage1 : stage2);
            sora.putStage(stage, result);
        }
        return sora;
    }

    /** Opens the report from the settings' certificate row; returns the laid-out parts list. */
    private RecyclerView openReport(UserData user) {
        mainScreen = Robolectric.buildActivity(MainActivity.class);
        // SettingFragmentTest.openSettings gets the unbuilt controller and the user and returns
        // the settings fragment it shows.
        Fragment settings = SettingFragmentTest.openSettings(mainScreen, user);
        settings.requireView().findViewById(R.id.certificateLayout).performClick();
        FragmentManager shown = settings.getParentFragmentManager();
        // The report is a navigation dialog, found by its dialog tag in the settings' parent
        // fragment manager once it is a PartReportFragment.
        assertTrue(TestSupport.waitUntil(5, () -> shown.findFragmentByTag("androidx-nav-fragment:navigator:dialog:0") instanceof PartReportFragment));
        RecyclerView list = shown.findFragmentByTag("androidx-nav-fragment:navigator:dialog:0").requireView().findViewById(R.id.parts_recyclerview);
        assertTrue(TestSupport.waitUntil(10, () -> list.getAdapter() != null));
        // The list is measured and laid out by hand at 1000 by 2000 so its rows become children
        // that getChildAt can return.
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    private static int drawableRes(View view) {
        // Reports the drawable resource the view's background was created from.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void passedPartIsGreenAndItsCertificateIsSavedAsJpeg() {
        RecyclerView list = openReport(answered("Ali", 4, 4, 2));
        // Child 0 is part 1, passed with 10 of 16; child 1 is the next part, not passed.
        View passed = list.getChildAt(0), locked = list.getChildAt(1);

        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(((TextView) passed.findViewById(R.id.partText)).getText().toString().endsWith("الجزء الأول"));
        assertEquals(R.drawable.green_circle, drawableRes(passed.findViewById(R.id.partNumCircle)));
        assertEquals(R.drawable.green_button, drawableRes(passed.findViewById(R.id.buttonLayout)));
        assertEquals(R.drawable.gray_circle, drawableRes(locked.findViewById(R.id.partNumCircle)));
        assertEquals(R.drawable.gray_button, drawableRes(locked.findViewById(R.id.buttonLayout)));
        locked.findViewById(R.id.buttonLayout).performClick();
        // A part that is not passed opens nothing when tapped.
        assertNull(shadowOf(app).getNextStartedActivity());

        passed.findViewById(R.id.buttonLayout).performClick();
        Intent print = TestSupport.nextStartedActivity(2);
        assertEquals(CertificateActivity.class.getName(), print.getComponent().getClassName());
        assertEquals("Ali", print.getStringExtra("name"));
        assertEquals("الجزء الأول", print.getStringExtra("part"));

        // Saving writes to shared storage, so the permission is granted before the activity is
        // built.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CertificateActivity certificate = Robolectric.buildActivity(CertificateActivity.class, print).setup().get();
        assertEquals("Ali", ((TextView) certificate.findViewById(R.id.nameTextView)).getText().toString());
        assertEquals(app.getString(R.string.certificate_grade, "الجزء الأول"),
                ((TextView) certificate.findViewById(R.id.gradeTextView)).getText().toString());
        certificate.findViewById(R.id.saveButton).performClick();
        // Lets the save finish before MediaStore is queried.
        TestSupport.idle();
        // A single row of type image/jpeg among external images shows that exactly one certificate
        // was stored, as a JPEG.
        try (Cursor images = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.MediaColumns.MIME_TYPE}, null, null, null)) {
            assertEquals(1, images.getCount());
            images.moveToFirst();
            assertEquals("image/jpeg", images.getString(0));
        }
    }

    @Test
    public void anEmptyNameIsAskedForBeforeTheCertificate() {
        RecyclerView list = openReport(answered("", 4, 4, 2));

        // With an empty profile name the tap shows a name dialog instead of the certificate.
        list.getChildAt(0).findViewById(R.id.buttonLayout).performClick();
        TestSupport.idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.user_name_edittext)).setText("Bob");
        // Confirming closes the dialog, starts the certificate with the new name and saves it into
        // the user JSON under the user key of user_setting.
        dialog.findViewById(R.id.changeUserName).performClick();

        assertFalse(dialog.isShowing());
        Intent print = TestSupport.nextStartedActivity(2);
        assertNotNull(print);
        assertEquals("Bob", print.getStringExtra("name"));
        assertTrue(app.getSharedPreferences("user_setting", 0).getString("user", "").contains("\"name\":\"Bob\""));
    }

    @Test
    public void aPartIsPassedFromSixtyPercentOfItsQuestions() {
        ProgressRepository repository = new ProgressRepository(app);

        // 4 + 4 + 2 = 10 of 16 is 62.5%, at least 60%, so part 1 passes.
        List<PartProgress> tenOfSixteen = repository.getPartsProgress(answered("", 4, 4, 2));
        // 4 + 4 + 1 = 9 of 16 is 56.25%, below 60%, so part 1 fails.
        PartProgress nineOfSixteen = repository.getPartsProgress(answered("", 4, 4, 1)).get(0);

        assertEquals(16, tenOfSixteen.get(0).getPartQuestionCount());
        assertEquals(10, tenOfSixteen.get(0).getPartAnsweredCount());
        assertTrue(tenOfSixteen.get(0).isPassed());
        assertFalse(nineOfSixteen.isPassed());
        // The second entry is part 3 with 8 questions and none answered, since the user holds
        // progress only for soras 1 and 2.
        assertEquals(3, tenOfSixteen.get(1).getPartNum());
        assertEquals(8, tenOfSixteen.get(1).getPartQuestionCount());
        assertEquals(0, tenOfSixteen.get(1).getPartAnsweredCount());
        assertFalse(tenOfSixteen.get(1).isPassed());
    }
}
