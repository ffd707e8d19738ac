package com.quatelin.request;

/**
 * 我的资料相关请求
 * Each result is delivered through the callback passed to the call.
 */
public class RequestJniProfile {

	/**
	 * 获取我的资料
	 * @param callback
	 * @return 请求ID
	 */
	public static native long GetMyProfile(OnGetMyProfileCallback callback);

	/**
	 * 修改我的资料. Each enum goes to native code as its ordinal.
	 * @param weight 体重
	 * @param height 身高
	 * @param language 母语
	 * @param ethnicity 种族
	 * @param religion 宗教
	 * @param education 教育程度
	 * @param profession 职业
	 * @param income 收入
	 * @param children 子女状况
	 * @param smoke 吸烟
	 * @param drink 饮酒
	 * @param resume 自我介绍
	 * @param interests 兴趣爱好
	 * @param zodiac 星座
	 * @param callback 返回自我介绍是否进入待审核
	 * @return 请求ID
	 */
	public static long UpdateProfile(RequestEnum.Weight weight, RequestEnum.Height height, RequestEnum.Language language,
			RequestEnum.Ethnicity ethnicity, RequestEnum.Religion religion, RequestEnum.Education education,
			RequestEnum.Profession profession, RequestEnum.Income income, RequestEnum.Children children,
			RequestEnum.Smoke smoke, RequestEnum.Drink drink, String resume, String[] interests,
			RequestEnum.Zodiac zodiac, OnUpdateMyProfileCallback callback) {
		return UpdateProfile(weight.ordinal(), height.ordinal(), language.ordinal(), ethnicity.ordinal(),
				religion.ordinal(), education.ordinal(), profession.ordinal(), income.ordinal(),
				children.ordinal(), smoke.ordinal(), drink.ordinal(), resume, interests, zodiac.ordinal(), callback);
	}
	protected static native long UpdateProfile(int weight, int height, int language, int ethnicity, int religion,
			int education, int profession, int income, int children, int smoke, int drink, String resume,
			String[] interests, int zodiac, OnUpdateMyProfileCallback callback);

	/**
	 * 开始编辑自我介绍(通知服务器进入编辑流程)
	 * @param callback
	 * @return 请求ID
	 */
	public static native long StartEditResume(OnRequestCallback callback);

	/**
	 * 上传头像
	 * @param filePath 图片文件路径
	 * @param callback
	 * @return 请求ID
	 */
	public static native long UploadHeaderPhoto(String filePath, OnRequestCallback callback);
}
