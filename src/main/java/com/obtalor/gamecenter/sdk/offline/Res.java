/*
 * Collects the asset paths, view ids, colors and localization keys that the SDK UI uses, and looks
 * up localized strings. Drawable constants are built by joining a folder prefix to a file name at
 * compile time. Some of them carry no extension and act as base names that callers complete.
 * getString loads the LocalizeUtil singleton from localize.xml through the class loader the first
 * time it finds no instance, then answers each key from it. The three-argument overload layers a
 * default value on top.
 */
package com.obtalor.gamecenter.sdk.offline;

import android.content.Context;
import android.text.TextUtils;

import com.obtalor.gamecenter.sdk.offline.utils.LocalizeUtil;
import com.obtalor.gamecenter.sdk.offline.utils.Log;

import java.io.InputStream;

public class Res {
	private static final String PATH_RES = "assets/";
	/**
	 * localize.xml is opened with Res.class.getClassLoader(), which resolves names from the
	 * classpath root, so assets/ is part of the path.
	 */
	private static final String PATH_XML = "assets/";
	/**
	 * Folder prefixes that include assets/. Every drawable constant below is built from one of
	 * these.
	 */
	public static final String PATH_DRAWABLE_MAIL = "assets/mail/";
	public static final String PATH_DRAWABLE_RANK = "assets/rank/";
	public static final String PATH_DRAWABLE_ACTIVITY = "assets/activity/";
	public static final String PATH_DRAWABLE_ANIMATION = "assets/animation/";
	public static final String PATH_DRAWABLE_LOTTERY = "assets/lottery/";
	public static final String PATH_DRAWABLE_AD = "assets/adImg/";
	public static final String PATH_DRAWABLE_CENTER = "assets/center/";
	public static final String PATH_DRAWABLE = "assets/pic/";
	
	/**
	 * The same folder names without assets/. No constant in this class is built from them.
	 */
	public static final String PATH_MAIL = "mail/";
	public static final String PATH_RANK = "rank/";
	public static final String PATH_ACTIVITY = "activity/";
	public static final String PATH_ANIMATION = "animation/";
	public static final String PATH_LOTTERY = "lottery/";
	public static final String PATH_ADIMG = "adImg/";
	public static final String PATH_CENTER = "center/";
	

	/**
	 * A non-static inner class may hold these static fields only because each one is a
	 * compile-time constant String. Before Java 16, a non-constant initialiser here would not
	 * compile.
	 */
	public final class drawable {
		public static final String draw_top_bg = PATH_DRAWABLE + "draw_top_bg.png";
		public static final String draw_btn_background_bg = PATH_DRAWABLE + "draw_btn_ck_bg.png";
		public static final String draw_btn_yellow = PATH_DRAWABLE + "draw_btn_yellow.png";
		public static final String draw_btn_confirm_cancel = PATH_DRAWABLE + "draw_btn_confirm_cancel.png";
		public static final String draw_btn_yellow_ck = PATH_DRAWABLE + "draw_btn_yellow_ck.png";
		public static final String iv_home = PATH_DRAWABLE + "iv_home.png";
		
		public final static String draw_ad_bg = PATH_DRAWABLE_AD + "ad_new_bg.png";
		public final static String draw_ad_title = PATH_DRAWABLE_AD + "ad_title.png";
		public final static String draw_ad_title_landscape = PATH_DRAWABLE_AD + "ad_title_landscape.png";
		public final static String draw_ad_close_landscape = PATH_DRAWABLE_AD + "ad_close_landscape.png";
		public final static String draw_ad_close = PATH_DRAWABLE_AD + "chacha.png";
		public final static String draw_ad_loading = PATH_DRAWABLE_AD + "ad_loading.png";
		/**
		 * The .9.png suffix follows Android's nine-patch file naming.
		 */
		public final static String draw_ad_top_9 = PATH_DRAWABLE_AD + "ad_top.9.png";
		public final static String draw_ad_heidian = PATH_DRAWABLE_AD + "ad_heidian.png";
		public final static String draw_ad_baidian = PATH_DRAWABLE_AD + "ad_baidian.png";
		public final static String draw_translate = PATH_DRAWABLE_AD + "translate.png";
		
		public final static String draw_browser_bg = PATH_DRAWABLE_AD + "draw_browser_bg.png";
		
		public final static String draw_mail_bg = PATH_DRAWABLE_MAIL + "draw_mail_bg.png";
		public final static String draw_mail_title = PATH_DRAWABLE_MAIL + "draw_mail_title.png";
		public final static String draw_mail_bottom_bg = PATH_DRAWABLE_MAIL + "draw_mail_bottom_bg.png";
		public final static String draw_mail_close_btn = PATH_DRAWABLE_MAIL + "draw_mail_close_btn.png";
		public final static String draw_mail_clear_btn = PATH_DRAWABLE_MAIL + "draw_mail_clear_btn.png";
		public final static String draw_mail_bg_landscape = PATH_DRAWABLE_MAIL + "draw_mail_bg_landscape.png";
		public final static String draw_mail_bottom_bg_landscape = PATH_DRAWABLE_MAIL + "draw_mail_bottom_bg_landscape.png";
		public final static String draw_mail_item_bg_landscape = PATH_DRAWABLE_MAIL + "draw_mail_item_bg_landscape.png";
		public final static String draw_mail_item_read_bg_landscape = PATH_DRAWABLE_MAIL + "draw_mail_item_read_bg_landscape.png";
		
		public final static String draw_mail_detail_bg = PATH_DRAWABLE_MAIL + "draw_mail_detail_bg.png";
		public final static String draw_mail_detail_content_bg = PATH_DRAWABLE_MAIL + "draw_mail_detail_content_bg.png";
		public final static String draw_mail_detail_canyu_btn = PATH_DRAWABLE_MAIL + "draw_mail_detail_canyu_btn.png";
		public final static String draw_mail_detail_lingqu_btn = PATH_DRAWABLE_MAIL + "draw_mail_detail_lingqu_btn.png";
		public final static String draw_mail_detail_goumai_btn = PATH_DRAWABLE_MAIL + "draw_mail_detail_goumai_btn.png";
		public final static String draw_mail_detail_xiangqing_btn = PATH_DRAWABLE_MAIL + "draw_mail_detail_xiangqing_btn.png";
		public final static String draw_mail_detail_chakan_btn = PATH_DRAWABLE_MAIL + "draw_mail_detail_chakan_btn.png";
		public final static String draw_mail_detail_close_btn = PATH_DRAWABLE_MAIL + "draw_mail_detail_close_btn.png";
		
		public final static String draw_mail_detail_close = PATH_DRAWABLE_MAIL + "draw_mail_detail_close.png";
		
		/**
		 * No extension: this is a base name that callers finish, like the _0 ending of
		 * draw_activity_shuzi and the trailing underscore of the animation font and prop names.
		 */
		public final static String draw_rank_no = PATH_DRAWABLE_RANK + "draw_rank_no";
		
		public final static String draw_activity_shuzi = PATH_DRAWABLE_ACTIVITY + "draw_activity_shuzi_0";
		public final static String draw_activity_libao = PATH_DRAWABLE_ACTIVITY + "draw_activity_libao_bg.png";
		public final static String draw_activity_bg = PATH_DRAWABLE_ACTIVITY + "draw_activity_bg.png";
		public final static String draw_activity_guang = PATH_DRAWABLE_ACTIVITY + "draw_activity_guang.png";
		public final static String draw_activity_chenghao = PATH_DRAWABLE_ACTIVITY + "draw_activity_chenghao.png";
		public final static String draw_activity_get = PATH_DRAWABLE_ACTIVITY + "draw_activity_get.png";
		public final static String draw_activity_paopao = PATH_DRAWABLE_ACTIVITY + "draw_activity_paopao.png";
		/**
		 * This one is built from the center folder, not the activity folder used by its
		 * neighbours.
		 */
		public final static String draw_activity_center_bg = PATH_DRAWABLE_CENTER + "draw_activity_center_bg.png";
		public final static String draw_activity_close = PATH_DRAWABLE_ACTIVITY + "draw_activity_close.png";
		
		
		public final static String draw_animation_paopao = PATH_DRAWABLE_ANIMATION + "draw_animation_paopao.png";
		
		/**
		 * This is the only .gif path in the class.
		 */
		public final static String draw_animation_center_gif = PATH_DRAWABLE_ANIMATION + "draw_animation_center.gif";
		
		public final static String draw_animation_zuanshi = PATH_DRAWABLE_ANIMATION + "draw_animation_zuanshi.png";
		public final static String draw_animation_guang = PATH_DRAWABLE_ANIMATION + "draw_animation_guang.png";
		public final static String draw_animation_font = PATH_DRAWABLE_ANIMATION + "draw_animation_font_";
		public final static String draw_animation_prop = PATH_DRAWABLE_ANIMATION + "draw_animation_prop_";
		public final static String draw_animation_btn = PATH_DRAWABLE_ANIMATION + "draw_animation_btn.png";
	}

	/**
	 * Int ids written in hex. All values in this class are distinct, and lay_bottom works out to
	 * 0x1002 + 0x0010 = 0x1012.
	 */
	public final class id {
		public final static int btn = 0x3007;

		public final static int tab_title = 0x3020;

		public final static int item_content = 0x3013;

		public final static int listview = 0x100B;
		public final static int lay_top = 0x100C;
		public final static int lay_center = 0x100F;
		public final static int lay_bottom = 0x1002 + 0x0010;
		public final static int rl_top = 0x1017;
		public final static int rl_center = 0x400C;
		public final static int rl_bottom = 0x4009;
		
		/**
		 * In Java, 0X means the same as 0x. The activity ids run 0x5007 to 0x500D, and
		 * shake_loading sits at 0x5010.
		 */
		public final static int activity_libao = 0X5007;
		public final static int activity_title = 0X5008;
		public final static int activity_icon1 = 0X5009;
		public final static int activity_icon2 = 0X500A;
		public final static int activity_close = 0X500B;
		public final static int activity_center = 0X500C;
		public final static int activity_content = 0X500D;
		
		public final static int shake_loading = 0X5010;

	}

	/**
	 * Colors are ARGB ints. The leading FF alpha byte makes both fully opaque.
	 */
	public final class color {
		public final static int tab_bg = 0xFFF7F3E7;
		public final static int mail_content = 0xFF985800;
	}

	/**
	 * The field is private, but getString in the outer class can still read it, because Java lets
	 * an outer class access private members of its nested classes.
	 */
	public static final class xml {
		private static final String localize = PATH_XML + "localize.xml";
	}

	/**
	 * Keys passed to LocalizeUtil.getValueByKey. Each value equals its constant's name, and the
	 * lookup uses the string value, not the name.
	 */
	public final class string {
		public final static String lab_hot_weibo = "lab_hot_weibo";
		public final static String lab_confirm = "lab_confirm";
		public final static String app_not_install = "app_not_install";
		public final static String mail_title = "mail_title";
		public final static String mail_already_get = "mail_already_get";
		public final static String mail_market_null = "mail_market_null";
		public final static String mail_detail_title = "mail_detail_title";
		public final static String mail_pkg_null = "mail_pkg_null";
		public final static String mail_no_data = "mail_no_data";
		public final static String mail_pkg_err = "mail_pkg_err";
		public final static String mail_cid_null = "mail_cid_null";

		public final static String game_ad_activity = "game_ad_activity";
		public final static String game_ad_notice = "game_ad_notice";
		
		public final static String exit_game_download_failed = "exit_game_download_failed";
		public final static String exit_game_market_failed = "exit_game_market_failed";
		public final static String exit_game_cancel = "exit_game_cancel";
	}

	/**
	 * Returns the localized text for resKey, or null when anything fails. A null instance from
	 * LocalizeUtil.getInstance(context) is taken to mean the strings are not loaded yet, which
	 * triggers the one-time load.
	 */
	public final static String getString(Context context, String resKey) {
		String result = null;
		try {
			if (LocalizeUtil.getInstance(context) == null) {
				// getResourceAsStream returns null for a missing resource. The in.close() below
				// then throws, the exception is caught, and null is returned.
				InputStream in = Res.class.getClassLoader().getResourceAsStream(xml.localize);
				LocalizeUtil.getInstance(context, in);
				// The stream is closed as soon as getInstance(context, in) returns, so that call
				// is the only chance to read it.
				in.close();
				in = null;
			}
			// The instance is fetched again because the first getInstance call in this method
			// returned null before loading.
			result = LocalizeUtil.getInstance(context)
					.getValueByKey(resKey);
		} catch (Exception e) {
			// Any failure, in loading or in lookup, is logged and yields null instead of
			// propagating.
			Log.printStackTrace(e);
		}
		return result;
	}

	/**
	 * Example: a key with no entry makes getString return null, TextUtils.isEmpty is true, and
	 * defaultStr is returned. An empty string also falls back to the default.
	 */
	public final static String getString(Context context, String resKey,
			String defaultStr) {
		String str = getString(context, resKey);
		if (!TextUtils.isEmpty(str))
			return str;
		else
			return defaultStr;
	}

}
