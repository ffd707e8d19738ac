package com.quatelin.livemodule.httprequest.item;

/**
 * Profile value lists of the Live member profile. The server and the profile screen both go by
 * ordinal: the R.array lists (height_live, weight_live, smoke_live, education_live,
 * profression_live, language_live, children_live, income_live, zodiac_live) keep the order of
 * the matching enum below, Unknown first.
 */
public class LSRequestEnum {

	/**
	 * 身高（厘米）
	 */
	public enum Height {
		Unknown,
		Cm137, Cm140, Cm142, Cm145, Cm147, Cm150, Cm152, Cm155, Cm157, Cm160,
		Cm163, Cm165, Cm168, Cm170, Cm173, Cm175, Cm178, Cm180, Cm183, Cm185,
		Cm188, Cm191, Cm193, Cm196, Cm198, Cm201
	}

	/**
	 * 体重（公斤）
	 */
	public enum Weight {
		Unknown,
		Kg45To50, Kg51To55, Kg56To60, Kg61To65, Kg66To70, Kg71To75, Kg76To80, Kg81To85,
		Kg86To90, Kg91To95, Kg96To100, Kg101To105, Kg106To110, Kg111To115, Kg116To120, Over120Kg
	}

	/**
	 * 吸烟
	 */
	public enum Smoke {
		Unknown, Never, Socially, Regularly
	}

	/**
	 * 喝酒
	 */
	public enum Drink {
		Unknown, Never, Socially, Regularly
	}

	/**
	 * 学历
	 */
	public enum Education {
		Unknown, HighSchool, College, Bachelor, Master, Doctorate, Other
	}

	/**
	 * 职业
	 */
	public enum Profession {
		Unknown, Student, Employee, Manager, Professional, SelfEmployed, Retired, Other
	}

	/**
	 * 语言
	 */
	public enum Language {
		Unknown, English, French, German, Spanish, Portuguese, Italian, Russian, Chinese, Japanese, Other
	}

	/**
	 * 是否有孩子
	 */
	public enum Children {
		Unknown, No, Yes
	}

	/**
	 * 年收入（美元）
	 */
	public enum Income {
		Unknown, Under15000, From15000To25000, From25000To35000, From35000To50000, From50000To75000,
		From75000To100000, From100000To150000, Over150000
	}

	/**
	 * 星座
	 */
	public enum Zodiac {
		Unknown, Aries, Taurus, Gemini, Cancer, Leo, Virgo, Libra, Scorpio, Sagittarius, Capricorn, Aquarius, Pisces
	}

	/**
	 * 种族
	 */
	public enum Ethnicity {
		Unknown, Asian, Black, Caucasian, Hispanic, MiddleEastern, Mixed, Other
	}

	/**
	 * 宗教
	 */
	public enum Religion {
		Unknown, Christian, Catholic, Buddhist, Muslim, Jewish, Hindu, Atheist, Other
	}

	/**
	 * 国家; the profile shows name().
	 */
	public enum Country {
		Other, USA, Canada, UK, Ireland, Australia, NewZealand, Germany, France, Italy, Spain,
		Netherlands, Sweden, Norway, Denmark, Switzerland, Austria, Belgium, Japan, Singapore
	}

	/**
	 * Maps an ordinal from the server to the constant of the given enum; codes outside it give the
	 * first constant.
	 */
	static <T extends Enum<T>> T fromOrdinal(Class<T> type, int value){
		T[] values = type.getEnumConstants();
		return (value >= 0 && value < values.length) ? values[value] : values[0];
	}
}
