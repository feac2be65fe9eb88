package com.lanlevan.f8sdk.type;

/**
 * Codes are lowercase and the match is case-sensitive.
 */
public enum EnumCountryCode {
	
	AMERICA("us"),//美国
	AUSTRALIA("au"),//澳大利亚
	BANGLADESH("bd"),//孟加拉国
	BRAZIL("br"),//巴西
	BULGARIA("bg"),//保加利亚
	CANADA("ca"),//加拿大
	CHINA("cn"),//中国
	HK("hk"),//中国香港
	MO("mo"),//中国澳门
	TAIWAN("tw"),//中国台湾
	FINLAND("fi"),//芬兰
	FRANCE("fr"),//法国
	GERMANY("de"),//德国
	INDIA("in"),//印度
	IRELAND("ie"),//爱尔兰
	ITALY("it"),//意大利
	JAPAN("jp"),//日本
	KOREA("kr"),//韩国
	MAS("my"),//马来西亚
	NETHERLANDS("nl"),//荷兰
	NEWZEALAND("nz"),//新西兰
	POLAND("pl"),//波兰
	PORTUGAL("pt"),//葡萄牙
	RUSSIA("ru"),//俄罗斯
	SINGAPORE("sg"),//新加坡
	SLOVAKIA("sk"),//斯洛伐克
	SPAIN("es"),//西班牙
	SWITZERLAND("ch"),//瑞士
	THAILAND("th"),//泰国
	ARAB("ae"),//阿拉伯
	UK("gb");//英国
	
	public String value;
	
	EnumCountryCode(String value) {
		this.value = value;
	}
	
	/**
	 * "US", null or an unlisted code returns CHINA.
	 */
	public static EnumCountryCode countryOf(String value){
		EnumCountryCode[] values = EnumCountryCode.values();
		for(EnumCountryCode v : values){
			if (v.value.equals(value)) {
				return v;
			}
		}
		return CHINA;
	}
}
