/*
 * Holds process-wide settings as public static fields that other code reads and assigns directly,
 * such as the field-name list, the rule limits and the run-time flags. Only serverEnvironment is
 * final, so the base address that ShareUrls derives from it is fixed.
 */
package com.melnetro.app.modelcard.constants;

import com.melnetro.app.modelcard.model.entity.RuleLimit;

import java.util.Map;

/**
 * 常量配置
 */
public class Constants {

	// 当前服务器环境
	public static final ServerEnvironment serverEnvironment = ServerEnvironment.Release;
	// 字段名列表
	public static String[] filterFieldNames = {
			"card_introduce", "card_remark", "nickname", "comment",
			"album_title",
			"event_tile",
			"user_workhistory", "user_studio", "user_introduction",
			"event_crowdfund",
			"event_announce",
			"event_poster",
			"chineseName",
			"foreignName",
			"foreignName",
			"company",
			"school",
			"job"
	};

	// 默认值
	public static String defaultValue = "0";

	// 规则限制列表
	public static Map<String, RuleLimit> ruleLimits;

	// 调试开关
	public static boolean debugEnabled = false;

	// 是否显示第三方登录, "1" 显示 (配置接口的 isAppearThirdLogin)
	public static String isAppearThirdLogin = "";

	// 约拍是否开启 (配置接口的 covenantEnable, 只有 "0" 关闭)
	public static boolean covenantEnabled = true;

	/**
	 * Only Test switches ShareUrls to the test host, while Release and Deveop both get the other
	 * one.
	 */
	public enum ServerEnvironment {
		Release, // 正式服
		Test, // 测试服
		Deveop // 开发服
	}
}
