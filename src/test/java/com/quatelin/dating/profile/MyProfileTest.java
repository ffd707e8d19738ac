package com.quatelin.dating.profile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quatelin.dating.QnSession;
import com.quatelin.dating.R;
import com.quatelin.dating.ScreenViews;
import com.quatelin.dating.home.MenuHelper;
import com.quatelin.host.HostDriver;
import com.quatelin.host.server.JniCallbacks;
import com.quatelin.host.server.MemberAccount;
import com.quatelin.livemodule.view.ProfileEditLayout;
import com.quatelin.livemodule.view.ProfileItemView;
import com.quatelin.tool.ConnectLinkUtil;
import com.quatelin.view.MaterialTextField;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My profile: the profile shown and a basic-info edit kept by the site; a new photo uploaded
 * from the album, a verified one kept; changing the login email; deleting the account with a wrong
 * password. (The mobile number is checked where the app offers it, in the call services:
 * CallServicesTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class MyProfileTest {

    private HostDriver driver;
    private Activity home;

    @Before
    public void start() {
        driver = new HostDriver();
    }

    private Activity answered() {
        Activity top = null;
        for (int i = 0; i < 2; i++) {
            JniCallbacks.awaitIdle(5, TimeUnit.SECONDS);
            top = driver.settle();
        }
        return top;
    }

    private static String texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        HostDriver.collectTexts(activity.getWindow().getDecorView(), texts);
        return texts.toString();
    }

    @Test
    public void editedHeightIsKeptAndShownAgain() {
        home = QnSession.signIn(driver);
        Activity profile = QnSession.openFromHomeMenu(driver, home, MenuHelper.MenuAction.MY_PROFILE);
        assertTrue(HostDriver.describe(profile), profile instanceof MyProfileDetailLatestActivity);
        assertTrue(texts(profile), texts(profile).contains("Daniel Walker"));
        assertTrue(texts(profile), texts(profile).contains("CM100001"));

        ProfileEditLayout basicInfo = profile.findViewById(R.id.edit_layout_info);
        HostDriver.click(basicInfo.getEditButtonView());
        ProfileItemView height = profile.findViewById(R.id.layoutHeight);
        HostDriver.click(height);
        ListView choices = ((com.quatelin.view.MaterialDialogSingleChoice) ShadowDialog.getLatestDialog()).getListView();
        String chosen = profile.getResources().getStringArray(R.array.height)[5];
        choices.setSelection(5);
        HostDriver.click(ScreenViews.withText(choices, chosen));
        assertEquals(chosen, height.getTextRight());
        HostDriver.click(basicInfo.getSaveButtonView());
        answered();
        profile.finish();

        Activity again = QnSession.openFromHomeMenu(driver, home, MenuHelper.MenuAction.MY_PROFILE);
        assertEquals(chosen, ((ProfileItemView) again.findViewById(R.id.layoutHeight)).getTextRight());
    }

    /**
     * A member who has just registered, his email not yet confirmed: the home list's reminder row
     * opens the email change, which asks for his password and changes his login email.
     */
    @Test
    public void newMemberChangesLoginEmailFromHomeReminder() {
        home = QnSession.register(driver, "newman@example.com", "Peter", "secret12");
        HostDriver.click(home.findViewById(R.id.tvChange));
        Activity change = answered();
        assertTrue(HostDriver.describe(change), change instanceof MyProfileChangeLoginEmailActivity);
        assertTrue(texts(change), texts(change).contains("newman@example.com"));
        MaterialTextField email = change.findViewById(R.id.editNewEmail);
        MaterialTextField password = change.findViewById(R.id.editPassword);
        ScreenViews.type(email.getEditor(), "peter.new@example.com");
        Dialog before = ShadowDialog.getLatestDialog();
        HostDriver.click(change.findViewById(R.id.btnChange));
        answered();
        assertTrue("no password: nothing sent", ShadowDialog.getLatestDialog() == before);

        ScreenViews.type(password.getEditor(), "wrong-password");
        HostDriver.click(change.findViewById(R.id.btnChange));
        answered();
        Dialog error = ScreenViews.shownDialog();
        assertTrue(error instanceof com.quatelin.view.MaterialDialogAlert);
        ScreenViews.click(error, change.getString(R.string.common_btn_ok));

        ScreenViews.type(password.getEditor(), "secret12");
        HostDriver.click(change.findViewById(R.id.btnChange));
        answered();
        assertTrue(ShadowDialog.getLatestDialog() instanceof com.quatelin.dating.profile.dialogs.ChangeMailSuccessDialog);
        List<String> confirm = ScreenViews.texts(ShadowDialog.getLatestDialog());
        assertTrue(confirm.toString(), confirm.contains(change.getString(R.string.change_login_email_success_tip))
                && confirm.contains(change.getString(R.string.change_login_email_success_check_mail))
                && confirm.contains(change.getString(R.string.common_btn_later)));
        // the site signs him in with the new email from now on
        assertEquals("peter.new@example.com", MemberAccount.get().getEmail());
    }

    @Test
    public void deleteAccountWithWrongPasswordKeepsAccount() {
        home = QnSession.signIn(driver);
        Activity delete = QnSession.openFromHomeMenu(driver, home, MenuHelper.MenuAction.DELETE_ACCOUNT);
        assertTrue(HostDriver.describe(delete), delete instanceof MyProfileDeleteAccountActivity);
        assertTrue(texts(delete), texts(delete).contains("CM100001"));
        ScreenViews.type(((MaterialTextField) delete.findViewById(R.id.editPassword)).getEditor(), "wrong-password");
        HostDriver.click(delete.findViewById(R.id.btnContinue));
        com.quatelin.view.MaterialDialogAlert confirm = (com.quatelin.view.MaterialDialogAlert) ShadowDialog.getLatestDialog();
        clickButton(confirm, delete.getString(R.string.common_btn_delete));
        Activity top = answered();
        assertEquals("Incorrect password.", ShadowToast.getTextOfLatestToast());
        assertTrue(top instanceof MyProfileDeleteAccountActivity);
        assertFalse(delete.isFinishing());
    }

    /**
     * A member who has just registered has no photo: he uploads one from the album; My profile
     * shows it under review, and his photo opens with the review tip and no way to change it.
     */
    @Test
    public void newMemberUploadsPhotoShownUnderReview() throws Exception {
        home = QnSession.register(driver, "photoman@example.com", "Peter", "secret12");
        Activity profile = QnSession.openFromHomeMenu(driver, home, MenuHelper.MenuAction.MY_PROFILE);
        View approval = profile.findViewById(R.id.tv_approval_tag);
        assertFalse(HostDriver.seen(approval));
        HostDriver.click(profile.findViewById(R.id.my_profile_iv_upload));
        pickFromAlbum(profile);
        answered();
        assertTrue(HostDriver.seen(approval) && profile.getString(R.string.pending_approved).contentEquals(((TextView) approval).getText()));
        assertFalse(HostDriver.seen(profile.findViewById(R.id.my_profile_iv_upload)));

        HostDriver.click(profile.findViewById(R.id.imageViewHeader));
        Activity photo = answered();
        assertTrue(HostDriver.describe(photo), photo instanceof MyProfilePhotoActivity);
        assertTrue(texts(photo), ScreenViews.texts(photo).contains(photo.getString(R.string.my_profile_photo_tips_under_review)));
        assertFalse(HostDriver.seen(photo.findViewById(R.id.buttonChange)));
        HostDriver.click(photo.findViewById(R.id.buttonCancel));
        assertEquals(profile, answered());
    }

    /** The seeded member's photo is verified: the upload button says it can't be changed. */
    @Test
    public void verifiedPhotoUploadIsRefused() {
        home = QnSession.signIn(driver);
        Activity profile = QnSession.openFromHomeMenu(driver, home, MenuHelper.MenuAction.MY_PROFILE);
        HostDriver.click(profile.findViewById(R.id.my_profile_iv_upload));
        Dialog refused = ScreenViews.shownDialog();
        assertTrue(refused instanceof com.quatelin.view.MaterialDialogAlert);
        String tip = profile.getString(ConnectLinkUtil.isConnectLink()
                ? R.string.profile_detail_icon_upload_verifing_confirm_tip_connectlink
                : R.string.profile_detail_icon_upload_verifing_confirm_tip);
        assertTrue(ScreenViews.texts(refused).toString(), ScreenViews.texts(refused).contains(tip));
        assertEquals(null, shadowOf(profile).getNextStartedActivityForResult());
    }

    /** The album's answer to the screen's pick: a picture of the phone's. */
    private static void pickFromAlbum(Activity screen) throws Exception {
        assertEquals(Intent.ACTION_PICK, HostDriver.pickPicture(screen).getAction());
    }

    private static void clickButton(Dialog dialog, String label) {
        ArrayList<android.view.View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, label, android.view.View.FIND_VIEWS_WITH_TEXT);
        for (android.view.View view : found) {
            if (view instanceof android.widget.Button && label.contentEquals(((android.widget.Button) view).getText())) {
                HostDriver.click(view);
                return;
            }
        }
        throw new AssertionError("no button " + label);
    }
}
