/*
 * Single shared holder of the current user's real-name state, with public fields read and written
 * directly.
 */
package com.obtalor.certification.config;

public class CertificationInfo {

    // 单例对象
    public static CertificationInfo Instance = new CertificationInfo();
    // 是否实名
    public boolean isCertification = false;
    // 对应用户名
    public String username = "";
    // 对应年龄
    public int userage = 0;
    // 身份证号
    public String sfcard = "";
}
