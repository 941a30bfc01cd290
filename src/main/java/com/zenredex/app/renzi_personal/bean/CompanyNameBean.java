package com.zenredex.app.renzi_personal.bean;

/**
 * 公司列表项，JSON 键 name 由父类接收
 */
public class CompanyNameBean extends HomeCompanyBean {
}
