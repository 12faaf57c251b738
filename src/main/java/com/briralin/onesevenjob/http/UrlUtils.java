/*
 * Holds the server endpoint addresses as string constants, each built by appending a relative path
 * to ROOT when the class is initialized. Callers pass them as request URIs. Constants that end in
 * a slash expect a value appended, such as a register type or the security-code suffix.
 * GET_BANNER_PIC already fixes page 1 with five items. SHAREPIC and SHARE point at a .png file and
 * an .html page rather than an API path.
 */
package com.briralin.onesevenjob.http;

public class UrlUtils {
    /**
     * Page size is kept as the string "10", so it can go into request parameters as text.
     */
    public static final String pageSize = "10";
    /**
     * Read from the system property onesevenjob.root, falling back to a built-in root. It is read
     * once, when the class initializes, so the property has to be set before any constant here is
     * first used. The paths have no leading slash, so an override must end with one: a root "X/"
     * plus "baseUser/lg" gives "X/baseUser/lg", while a root without the slash runs the two
     * together.
     */
    public static final String ROOT = System.getProperty("onesevenjob.root", "https://www.jobsite.example/");
    //注册
    public static final String REGISTER = ROOT + "baseUser/register/1";
    //注册(后接类型)
    public static final String REGISTER_BY_TYPE = ROOT + "baseUser/register/";
    //登录
    public static final String LOGIN_PASS = ROOT + "baseUser/lg";
    //绑定手机号
    public static final String BIND_REGIS_PHONE = ROOT + "baseUser/bd";
    //重置密码
    public static final String RESET_PASSWORD = ROOT + "baseUser/retrivePass";
    //绑定手机号
    public static final String BIND_PHONE = ROOT + "baseUser/bind";
    //验证码登陆/注册
    public static final String LOGIN_PASS_CODE = ROOT + "baseUser/loginByPhone";
    //发送验证码
    public static final String CHECK_CODE = ROOT + "baseUser/verifyAccount";
    //检测用户名可以用
    public static final String CHECK_USER_NAME = ROOT + "baseUser/ver";
    //检测版本更新
    public static final String ANDROID_VERSION = ROOT + "baseUser/androidVersion";
    //微信登陆
    public static final String WECHAT_LOGIN = ROOT + "baseUser/loginBywe";
    //QQ登陆
    public static final String QQ_LOGIN = ROOT + "baseUser/loginByQQ";
    //网站登陆
    public static final String LOGIN_BY_WEB = ROOT + "baseUser/loginByweb";

    //更换手机号
    public static final String SET_PHONE = ROOT + "baseUser/uPhone";


    //重置手机号获取验证码
    public static final String GET_CODE = ROOT + "baseUser/getSecurityCode/";

    //获取指导页图片
    public static final String GUIDE_FIND = ROOT + "guide/find";
    //获取指导页图片
    public static final String GUIDE_LOAD = ROOT + "guide/load";
    //获取首页tab图
    public static final String GET_BANNER_PIC = ROOT + "banner/find?currentPage=1&pageSize=5";

    //获取QQ
    public static final String GET_QQ = ROOT + "baseDataDetail/f/q";

    //获取公司和个人电话
    public static final String GET_COMPANY_PHONE = ROOT + "baseDataDetail/f/ph";

    //获取学历
    public static final String GET_EDUCATION = ROOT + "baseDataDetail/f/de";

    //获取语言
    public static final String GET_LAGUAGE_LIST = ROOT + "baseDataDetail/f/lan";

    //获取岗位
    public static final String GET_JOB_LIST = ROOT + "baseDataDetail/f/post";

    //获取期望薪资
    public static final String GET_SAL = ROOT + "baseDataDetail/f/sal";

    //获取民族
    public static final String GET_NATION = ROOT + "baseDataDetail/f/nat";

    //获取求职状态
    public static final String GET_STATE_TYPE = ROOT + "baseDataDetail/f/pStatus";

    //获取工作经验
    public static final String GET_WORK_EXPERIENCE = ROOT + "baseDataDetail/f/wk";

    //获取添加投诉
    public static final String ADD_OPINION = ROOT + "fb/add";

    //获取公告信息
    public static final String GET_NOTICE = ROOT + "notice/find";

    //获取用户公告信息
    public static final String GET_USER_NOTICE = ROOT + "pro/get";

    //获取我的信息
    public static final String GET_MY_MESSAGE = ROOT + "baseUser/get";

    //设置我的信息
    public static final String SET_MY_MESSAGE = ROOT + "baseUser/modify";

    //设置工作状态
    public static final String SET_WORK_STATE = ROOT + "baseUser/modifyStatus";

    //获取简历列表
    public static final String MY_RESUME = ROOT + "resume/res";

    //更改简历
    public static final String CHANGE_RESUME = ROOT + "resume/modify";

    //设置默认简历
    public static final String SET_DEFAUFT = ROOT + "resume/def";

    //添加简历
    public static final String COMMENT_RESUME = ROOT + "resume/add";

    //查看简历
    public static final String BROW_RESUME = ROOT + "resume/get";

    //删除简历
    public static final String DELETE_RESUME = ROOT + "resume/del";

    //获取借款列表
    public static final String GET_BORROW_LIST = ROOT + "lend/find";

    //获取借款详情
    public static final String GET_BORROW_DETAIL = ROOT + "lend/get";

    //获取未读消息
    public static final String UNREAD_BORROW = ROOT + "lend/ct";

    //检测是否正在投递简历
    public static final String GET_NUREAD_MSG = ROOT + "delivery/ct";

    //申请借款
    public static final String BORROW_MONEY = ROOT + "lend/add";

    //岗位详情
    public static final String GET_POST_DETAIL = ROOT + "rec/u/get";
    //公司岗位详情
    public static final String GET_COMMPANY_DETAIL = ROOT + "com/a/get";

    //收藏岗位
    public static final String COLLECT_POST = ROOT + "rcollection/add";

    //取消收藏
    public static final String UN_COLLECT = ROOT + "rcollection/del";

    //投递岗位
    public static final String DELIVER_POST = ROOT + "delivery/add";

    //我的收藏
    public static final String MY_COLLECT = ROOT + "rcollection/find";

    //首页岗位列表
    public static final String GET_FIRST_POST = ROOT + "rec/find/home";

    //岗位列表
    public static final String GET_POSITION_LIST = ROOT + "rec/u/find";

    //公司岗位
    public static final String GET_COMMPANY_POST = ROOT + "rec/f/com";

    //获取我的面试邀约
    public static final String GET_FIND_DETAIL = ROOT + "delivery/get";

    //获取我的面试邀约
    public static final String GET_DELIVERY = ROOT + "delivery/find";

    //获取消息通知
    public static final String GET_MESS_FIND = ROOT + "mess/find";

    //获取省份列表
    public static final String GET_PROVINCE = ROOT + "p/find";

    //获取城市列表
    public static final String GET_CITY = ROOT + "c/find";

    //获取地区
    public static final String GET_COUNTY = ROOT + "county/find";

    //获取分享图片
    public static final String SHAREPIC = ROOT + "images/share/share.png";

    //获取分享路径
    public static final String SHARE = ROOT + "share.html";

    //获取行业资讯
    public static final String GET_NEWS_LIST = ROOT + "info/find";

    //获取行业资讯详情
    public static final String GET_NEWS_DETAIL = ROOT + "info/get";

    /**
     * Job list endpoint, built from ROOT like the others and fixed at class initialization.
     */
    public static final String GET_JOB = ROOT + "job/find";

}
