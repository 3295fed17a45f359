/*
 * Keeps per-user spending totals for the current day and month in a private preferences file, and
 * decides whether a purchase may go ahead under the anti-addiction rules. dobillingpayment checks
 * a chain of conditions in order: the prevention switch, a channel's own prevention,
 * certification, age and test mode. It reports 1 to the listener when the purchase may proceed and
 * 0 otherwise. For ages 8 to 17 outside test mode, it first loads that age band's limits into the
 * shared Constants fields through getbillingLimitPrice, then compares the price with them and with
 * the month's spending. dobillingpayment only reads the stored month total; addMonthPrice must be
 * called for it to grow.
 */
package com.obtalor.certification.limit;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.Time;

import com.obtalor.certification.api.CertifiactionAPI;
import com.obtalor.certification.biz.PlatChecker;
import com.obtalor.certification.config.CertifiactionConfig;
import com.obtalor.certification.config.CertificationInfo;
import com.obtalor.certification.constants.Constants;
import com.obtalor.certification.listener.CertificationTipsListener;
import com.obtalor.certification.log.Clog;
import com.obtalor.certification.utils.PreventAddiction;
import com.obtalor.certification.utils.Utils;

public class CertificationLimit
{

	/**
	 * Created lazily by getInstance; once it exists, later calls return it and ignore their
	 * context argument.
	 */
	private static CertificationLimit instance = null;

	private SharedPreferences spf = null;

	/**
	 * Static, so whichever constructor call ran last supplies the context used by checkSpf and the
	 * toast in dobillingpayment.
	 */
	private static Context context = null;

	public CertificationLimit(Context context)
	{
		this.context = context;
		spf = context.getSharedPreferences("certification_price_file", Context.MODE_PRIVATE);
	}

	public static CertificationLimit getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new CertificationLimit(context);
		}
		return instance;
	}

	/**
	 * Reopens the same preferences file from the static context when spf is null.
	 */
	private void checkSpf()
	{
		if (spf == null)
		{
			spf = context.getSharedPreferences("certification_price_file", Context.MODE_PRIVATE);
		}
	}

	/**
	 * The key joins the user name, today's date from Utils.getdate and a suffix, so each new day
	 * starts from getInt's default of 0. For example, a stored 300 plus a price of 200 stores 500;
	 * commit writes synchronously.
	 */
	public void addTodayPrice(String username, int price)
	{
		Clog.i("addTodayPrice price=" + price);
		Clog.i("addTodayPrice username=" + username);
		checkSpf();
		Clog.i("增加今日消费:" + username + "___" + price);
		String time = Utils.getdate();
		int todayPrice = spf.getInt(username + "_" + time + "today_price", 0);
		SharedPreferences.Editor edit = spf.edit();
		edit.putInt(username + "_" + time + "today_price", todayPrice + price);
		Clog.i("今日消费已到:" + username + "___" + (todayPrice + price));
		edit.commit();
	}

	/**
	 * Reads the same dated key as addTodayPrice, giving 0 when nothing was recorded today.
	 */
	public int getTodayPrice(String username)
	{
		checkSpf();
		int price = 0;
		String time = Utils.getdate();
		price = spf.getInt(username + "_" + time + "today_price", 0);
		Clog.i("获取今日消费:" + username + "___" + price);
		return price;
	}

	/**
	 * Builds the month key from the first two dash-separated parts of Utils.getdate. A value that
	 * has no dash, or does not split into exactly three parts, yields "", so all such months share
	 * one key.
	 */
	private String getMonth()
	{

		String month = "";
		try
		{
			// Side effect: overwrites the shared Constants.DATATIME with today's date.
			Constants.DATATIME = Utils.getdate();
			if (Constants.DATATIME.contains("-"))
			{
				String[] times = Constants.DATATIME.split("-");
				if (times.length == 3)
				{
					month = times[0] + "-" + times[1];
				}
			}
		}
		catch (Throwable e)
		{
			// Fallback when anything above throws: Time counts months from 0 with no padding, so
			// this key differs from the normal form for the same month.
			Time t = new Time();
			t.setToNow();
			month = t.year + "-" + t.month;
		}
		return month;
	}

	/**
	 * Adds to the month key built from getMonth, the same way addTodayPrice does for the day.
	 */
	public void addMonthPrice(String username, int price)
	{
		Clog.i("增加月计费:" + username + "___" + price);
		checkSpf();
		String time = getMonth();
		int monthPrice = spf.getInt(username + "_" + time + "_month_price", 0);
		SharedPreferences.Editor edit = spf.edit();
		edit.putInt(username + "_" + time + "_month_price", monthPrice + price);
		Clog.i("月计费已到:" + username + "___" + (monthPrice + price));
		edit.commit();
	}

	public int getMonthPrice(String username)
	{
		checkSpf();
		String time = getMonth();
		int price = spf.getInt(username + "_" + time + "_month_price", 0);
		Clog.i("获取月计费:" + username + "___" + price);
		return price;
	}

	/**
	 * Written by dobillingpayment, from a new worker thread in the package branch.
	 */
	private int curMonthPrice = 0;

	public void dobillingpayment(final float price, final CertificationTipsListener mcallback)
	{
		if (CertifiactionConfig.OPEN_PREVENT_ADDICATION == false)
		{
			Clog.i("未开启防沉迷，直接计费");
			mcallback.onResult(1);
		}
		else if(PlatChecker.checkHasChannelPreventAddition()){
			Clog.i("使用渠道防沉迷的，直接计费，不使用计费限制");
			mcallback.onResult(1);
		}
		else
		{
			// An uncertified user is sent to certification and the purchase is refused at once.
			if (CertificationInfo.Instance.isCertification == false)
			{
				CertifiactionAPI.doCertification(true);
				mcallback.onResult(0);
			}
			else
			{
				int age = CertificationInfo.Instance.userage;
				if (age >= 18)
				{
					mcallback.onResult(1);
				}
				else
				{
					if (CertifiactionConfig.getIsTestMode() == true)
					{
						mcallback.onResult(0);
						Utils.showToast(context, "未成年用户暂未开放付费功能");
					}
					else
					{
						if (age < 8)
						{
							PreventAddiction.showGameTime(2, 5, 2, "", false);
							mcallback.onResult(0);
						}
						else
						{
							// Must run first: the comparisons below read the Constants limits that
							// it sets.
							getbillingLimitPrice(age);
							// The month's spending comes from Utils.getBHMoney on a new thread, so
							// the callback runs there. A value that is not an integer makes
							// parseInt throw, and the thread then ends without any callback.
							if (Utils.isBHPackage())
							{
								new Thread(new Runnable()
								{
									@Override
									public void run()
									{
										curMonthPrice = Integer.parseInt(Utils.getBHMoney());
										Clog.i("当月已消费=" + curMonthPrice);
										// The daily check compares only this price with the daily
										// limit; the stored day total is not read.
										if (price >= Constants.todayLimitPrice)
										{
											PreventAddiction.showGameTime(2, 6, 2, "", false);
											mcallback.onResult(0);
										}
										else
										{
											if (price >= Constants.monthLimitPrice
													|| (price + curMonthPrice >= Constants.monthLimitPrice))
											{
												PreventAddiction.showGameTime(2, 7, 2, "", false);
												mcallback.onResult(0);
											}
											else
											{
												mcallback.onResult(1);
											}
										}
									}
								}).start();
							}
							else
							{
								curMonthPrice = getMonthPrice(CertificationInfo.Instance.username);
								Clog.i("当月已消费=" + curMonthPrice);
								if (price >= Constants.todayLimitPrice)
								{
									PreventAddiction.showGameTime(2, 6, 2, "", false);
									mcallback.onResult(0);
								}
								else
								{
									// Example: with a month limit of 200 and 150 already spent, a
									// price of 60 gives 210 and is refused. A price of 40 gives
									// 190 and passes, provided it is under the daily limit.
									if (price >= Constants.monthLimitPrice
											|| (curMonthPrice + price >= Constants.monthLimitPrice))
									{
										PreventAddiction.showGameTime(2, 7, 2, "", false);
										mcallback.onResult(0);
									}
									else
									{
										mcallback.onResult(1);
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Ages 8 to 15 get the _1 limits; every other age gets the _2 limits, which covers 16 and 17
	 * as called from dobillingpayment. Both values go into shared static fields.
	 */
	public static void getbillingLimitPrice(int age)
	{
		if (age >= 8 && age < 16)
		{
			Constants.todayLimitPrice = CertifiactionConfig.TODAY_1_LIMIT_PRICE;
			Constants.monthLimitPrice = CertifiactionConfig.MONTH_1_LIMIT_PRICE;
		}
		else
		{
			Constants.todayLimitPrice = CertifiactionConfig.TODAY_2_LIMIT_PRICE;
			Constants.monthLimitPrice = CertifiactionConfig.MONTH_2_LIMIT_PRICE;
		}
	}
}
