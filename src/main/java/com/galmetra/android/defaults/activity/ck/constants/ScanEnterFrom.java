package com.galmetra.android.defaults.activity.ck.constants;

/*扫一扫入口定义*/
public class ScanEnterFrom {

    /*扫码标准版主页*/
    public static final String HOME = "HOME";

    /*扫码标准版特制扫码2.0版本*/
    public static final String TAM_SIGN = "TAM_SIGN";

    /*扫码文化墙来源*/
    public static final String TAM_WALL = "TAM_WALL";

    /*TAM入口*/
    public static final String TAM_MAIN = "TAM_MAIN";

    /*TMS入口*/
    public static final String TMS = "TMS";
}
