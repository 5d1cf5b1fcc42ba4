package com.ixdaro.shepherdboy.module.user.bean;

import com.ixdaro.baselibrary.frame.net.request.NetResult;
import com.ixdaro.shepherdboy.module.mirco.bean.SkipValueBean;

/**
 * Profile data, as returned after login per the sample below.
 */
public final class UserBean extends NetResult {
    /**
     * Navigation target of a member_show button. skip_type selects how skip_value is used.
     */
    public class LinkBean {
        public int skip_type;
        public SkipValueBean skip_value;
    }
    public class MemberShowBean {
        /**
         * Whether the member block is shown.
         */
        public int show;
        public String show_text;
        public String show_rmk;
        public String button;
        public LinkBean link;
    }
    public class OauthInfo {
        /**
         * These flags are 0 or 1, per the trailing notes in DataBean.
         */
        public int app_wx_bind;
        public int app_qq_bind;
        public String wx_nickname;
        public String wx_avatar;
        public String qq_nickname;
        public String qq_avatar;
    }
    public class DataBean {
        public int fans_count;
        /**
         * Per the login sample, this is the available commission.
         */
        public int integral;

        //"userGender": "0",
        public int sex;

        //"userAvatar": "img/apply/20200511/d48b5e26b5b5dff693f2d4d09767084f.jpg",
        public String userAvatar;

        //"userBirthday": "",
        public String birthday;
        /**
         * Both birthday and userBirthday are kept. The login sample sends userBirthday.
         */
        public String userBirthday;

        //"userIntro": "this_is_person_desc",
        public String userIntro;

        //invite code
        // 测试环境：test000001
        //推广码
        public String invite_code; //000057
        //"userNickName": "马爹利"  昵称
        public String userNickName;

        //余额
//        "money": 0, 提现用的
        public int money;

        //"balance": 2199.8
        public double balance;

        //"coin": 560,    积分呀，Wb佣金?
        public int coin;

        //"consume": 90,
        public double consume;

        public int is_member;       //"is_member": 0, //是否已成为会员 0-未成为，1-已成为，2-取消,3-过期

        /**
         * The sample shows an empty object here, leaving every flag 0 and every name null.
         */
        public OauthInfo oauth_info; //{},

        // "userId": "95",
        //resetPwd 填写用到
        public String userId;

        //manager count 推广码用
        public double consume_strip; //"consume_strip": 500,  佣金
        public int show_agent; //"show_agent": 0,  有无展示推荐码


        public String userGender;
//        "role": 1,
        public int role;

//        "role_name": "普通用户",
        public String role_name;


        /**
         * 1 means signed in, as in CommBean.signState.
         */
        public int signState;

        /**
         * Registration time, held as a string.
         */
        public String register_at;//注册时间

        /**
         * Carries the member block's text, button label and link target.
         */
        public MemberShowBean member_show; //会员展示

        public int change_parent_button; //修改上级按钮 1展示 0隐藏

        public String phone;
// "app_wx_bind": 0, //是否绑定微信 0否 1是
// "app_qq_bind": 0, //是否绑定QQ 0否 1是
// "wx_nickname": "", //微信昵称
// "wx_avatar": "", //微信头像
// "qq_nickname": "", //QQ昵称
// "qq_avatar": "" //QQ头像
    }
    public DataBean data;


//    登录成功后
//    {
//        "data": {
//        "userId": "95", //用户id
//        "userGender": "0",
//        "userAvatar": "img/apply/20200507/9741fde711d32bf2f8b487067732ef3c.jpg", //用户头像
//      "userBirthday": "", //生日
//        "userIntro": "消费积分版", //简介 消费积分版
//        "userNickName": "", //昵称
//        "invite_code": "test000005", //邀请码 test000005
//        "post_number": 0, //是否展示推荐人的开关按钮 1-展示 0-隐藏
//        "role": 2, //角色类型
//        "role_name": "小兵", //角色名称 小兵
//        "assistant_qrcode_url" : "", //商家联盟二维码地址
//        "sex": 0, //性别 0未知 1男 2女
//        "post_number_url" : "" , 添加推荐人的链接
//        "phone": "", //手机号
//        "money": 44436, //余额
//        "coin": 235, //可用积分
//    "consume": 98956,  //消费数字
//        "consume_strip": 0, //进度条
//        "fans_count": 0, //粉丝数量
//        "integral": 0,  //可用佣金
//        "invite_code": "test000005",  //邀请码
//        "is_member": 1,  //是否已成为会员 0-未成为，1-已成为，2-取消,3-过期
//        "opt_member": 1,  //会员是否可以操作
//        "show_agent": 0, //是否展示代理标识
//  }
//}
}
