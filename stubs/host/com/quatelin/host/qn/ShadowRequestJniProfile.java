package com.quatelin.host.qn;

import com.quatelin.host.server.MemberAccount;
import com.quatelin.request.OnGetMyProfileCallback;
import com.quatelin.request.OnRequestCallback;
import com.quatelin.request.OnUpdateMyProfileCallback;
import com.quatelin.request.RequestJniProfile;
import com.quatelin.request.item.ProfileItem;

import java.io.File;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * STAND-IN for the native part of {@link RequestJniProfile}: the member's profile on the in-memory
 * QN site ({@link QnSite}), built from member.json and kept as he edits it. A changed
 * self-introduction waits for review (resume_content, status UnVerify) as on the site, and so does an
 * uploaded photo: it is his photo, under review; a photo the site keeps is verified.
 */
@Implements(RequestJniProfile.class)
public class ShadowRequestJniProfile {

	static ProfileItem profile() {
		QnSite site = QnSite.get();
		MemberAccount member = QnSite.member();
		QnData.Profile p = site.profile;
		boolean reviewing = !QnSite.empty(p.photoUnderReview);
		String photo = reviewing ? p.photoUnderReview : member.getPhotoPath();
		boolean hasPhoto = !QnSite.empty(photo);
		ProfileItem.VType verified = reviewing ? ProfileItem.VType.Verifing
				: (hasPhoto ? ProfileItem.VType.Pass : ProfileItem.VType.Unknow);
		ProfileItem.Photo photoState = reviewing ? ProfileItem.Photo.Verifing
				: (hasPhoto ? ProfileItem.Photo.Yes : ProfileItem.Photo.No);
		return new ProfileItem(member.getMemberId(), member.getAge(), member.getBirthday(), p.firstName, p.lastName,
				member.getEmail(), p.country, p.marry, p.height, p.weight, p.smoke, p.drink, p.language, p.religion,
				p.education, p.profession, p.ethnicity, p.income, p.children, p.zodiac, p.resume, p.resumeContent,
				p.resumeStatus, "", "", QnSite.money(member.getCredits()), verified.ordinal(),
				photoState.ordinal(), site.url(photo), 0, p.mobile, p.mobileCc, p.mobileStatus,
				p.interests.toArray(new String[0]));
	}

	@Implementation
	protected static long GetMyProfile(OnGetMyProfileCallback callback) {
		return QnSite.answer("GetMyProfile", () -> {
			if (!QnSite.signedIn()) {
				callback.OnGetMyProfile(false, QnSite.ERR_SESSION, "Please sign in again.", null);
				return;
			}
			callback.OnGetMyProfile(true, "", "", profile());
		});
	}

	@Implementation
	protected static long UpdateProfile(int weight, int height, int language, int ethnicity, int religion,
			int education, int profession, int income, int children, int smoke, int drink, String resume,
			String[] interests, int zodiac, OnUpdateMyProfileCallback callback) {
		return QnSite.answer("UpdateProfile", () -> {
			if (!QnSite.signedIn()) {
				callback.OnUpdateMyProfile(false, QnSite.ERR_SESSION, "Please sign in again.", false);
				return;
			}
			QnData.Profile p = QnSite.get().profile;
			p.weight = weight;
			p.height = height;
			p.language = language;
			p.ethnicity = ethnicity;
			p.religion = religion;
			p.education = education;
			p.profession = profession;
			p.income = income;
			p.children = children;
			p.smoke = smoke;
			p.drink = drink;
			p.zodiac = zodiac;
			p.interests = ShadowRequestJniLady.list(interests);
			String text = resume == null ? "" : resume.trim();
			boolean pending = !text.equals(p.resume) && !text.equals(p.resumeContent);
			if (pending) {
				p.resumeContent = text;
				p.resumeStatus = ProfileItem.ResumeStatus.UnVerify.ordinal();
			}
			callback.OnUpdateMyProfile(true, "", "", pending);
		});
	}

	/** The picture becomes his photo, under the site's review. */
	@Implementation
	protected static long UploadHeaderPhoto(String filePath, OnRequestCallback callback) {
		return QnSite.answer("UploadHeaderPhoto", () -> {
			QnSite site = QnSite.get();
			if (!QnSite.signedIn()) {
				callback.OnRequest(false, QnSite.ERR_SESSION, "Please sign in again.");
				return;
			}
			if (!QnSite.fileExists(filePath) || new File(filePath).length() == 0) {
				callback.OnRequest(false, QnSite.ERR_PARAM, "The photo could not be read.");
				return;
			}
			String path = "/photos/member/" + QnSite.member().getMemberId() + "_" + site.nextId("P") + ".jpg";
			site.profile.photoUnderReview = path;
			callback.OnRequest(true, "", "");
		});
	}

	/** The self-introduction can be edited unless an earlier edit still waits for review. */
	@Implementation
	protected static long StartEditResume(OnRequestCallback callback) {
		return QnSite.answer("StartEditResume", () -> {
			if (!QnSite.signedIn()) {
				callback.OnRequest(false, QnSite.ERR_SESSION, "Please sign in again.");
				return;
			}
			if (QnSite.get().profile.resumeStatus == ProfileItem.ResumeStatus.UnVerify.ordinal()) {
				callback.OnRequest(false, QnSite.ERR_PARAM, "Your last self-introduction is still being reviewed.");
				return;
			}
			callback.OnRequest(true, "", "");
		});
	}
}
