/*
 * Fixed Chinese-language messages for rejecting the parameters of a map-based call: one for a null
 * map, then, for each order, role, server and goods field, variants for a key not passed (Defect),
 * a null value, an unacceptable value (Invalid) and a value of the wrong type. What Invalid means
 * differs by field: for string fields it rejects the empty string, and for some numeric fields it
 * sets a lower bound. Each TypeError message names the Java type the field must have.
 */
package com.prinero.sdk.sdkcomm.check;

public class ParamsErrorTip {

    public static final String Params_Null = "Map参数为空";

    //订单相关
    //OrderId
    public static final String OrderId_Defect = "订单ID未传递";
    public static final String OrderId_Null = "订单ID不能传null";
    public static final String OrderId_Invaild = "订单ID不能传空字符串";
    /**
     * The type this message names for the order ID is string, so a numeric ID counts as the wrong
     * type.
     */
    public static final String OrderId_TypeError = "订单ID数据类型不对，正确是string";

    //OrderRatio
    public static final String OrderPayRatio_Defect = "订单比率未传递";
    public static final String OrderRatio_Null = "订单比率不能传null";
    public static final String OrderRatio_Invaild = "订单比率不能传空字符串";
    /**
     * Order ratio must be an int, yet its Invalid message rejects the empty string rather than a
     * negative value.
     */
    public static final String OrderRatio_TypeError = "订单比率数据类型不对，正确是int";

    //OrderMoeny
    public static final String OrderMoney_Defect = "订单金额未传递";
    public static final String OrderMoeny_Null = "订单金额不能传null";
    /**
     * For the order amount, Invalid means below 0, so 0 itself is acceptable; the type named is
     * double.
     */
    public static final String OrderMoney_Invaild = "订单金额不能小于0";
    public static final String OrderMoney_TypeError = "订单金额数据类型不对，正确是double";

    //OrderExt
    public static final String OrderExt_Defect = "订单拓展信息未传递";
    /**
     * The extension field has no Invalid variant, only missing, null and wrong type, and its null
     * message speaks of goods rather than order extension info.
     */
    public static final String OrderExt_Null = "商品拓展信息不能传null";
    public static final String OrderExt_TypeError = "订单拓展信息数据类型不对，正确是string";


    //角色相关
    //RoleId
    public static final String RoleId_Defect = "角色ID未传递";
    public static final String RoleId_Null = "角色ID不能传null";
    public static final String RoleId_Invalid = "角色ID不能传空字符串";
    public static final String RoleId_TypeError = "角色ID数据类型不对，正确是string";

    //RoleName
    public static final String RoleName_Defect = "角色名未传递";
    public static final String RoleName_Null = "角色名不能传null";
    public static final String RoleName_Invalid = "角色名不能传空字符串";
    public static final String RoleName_TypeError = "角色名数据类型不对，正确是string";

    //RoleLevel
    public static final String RoleLevel_Defect = "角色等级未传递";
    public static final String RoleLevel_Null = "角色等级不能传null";
    /**
     * Role level is bounded below by 0, so -1 is rejected and 0 is allowed; the type is int.
     */
    public static final String RoleLevel_Invalid = "角色等级不能小于0";
    public static final String RoleLevel_TypeError = "角色等级数据类型不对，正确是int";

    //RolePower
    public static final String RolePower_Defect = "角色战力未传递";
    public static final String RolePower_Null = "角色战力不能传null";
    public static final String RolePower_Invaild = "角色战力不能传空字符串";
    /**
     * Role power is expected as a long, and its Invalid message rejects the empty string.
     */
    public static final String RolePower_TypeErrpr = "角色战力数据类型不对，正确是long";

    //ServerId
    public static final String ServerId_Defect = "服务器ID未传递";
    public static final String ServerId_Null = "服务器ID不能传null";
    /**
     * Server ID must be at least 1, so 0 is rejected as well, unlike role level.
     */
    public static final String ServerId_Invaild = "服务器ID不能小于1";
    public static final String ServerId_TypeError = "服务器ID数据类型不对，正确是int";

    //ServerName
    public static final String ServerName_Defect = "服务器名未传递";
    public static final String ServerName_Null = "服务器名不能传null";
    public static final String ServerName_Invaild = "服务器名不能传空字符串";
    public static final String ServerName_TypeErrpr = "服务器名数据类型不对，正确是string";


    //商品相关
    //GoodsId
    public static final String GoodsId_Defect = "商品ID未传递";
    public static final String GoodsId_Null = "商品ID不能传null";
    public static final String GoodsId_Invaild = "商品ID不能传空字符串";
    public static final String GoodsId_TypeError = "商品ID数据类型不对，正确是string";

    //GoodsName
    public static final String GoodsName_Defect = "商品名称未传递";
    public static final String GoodsName_Null = "商品名不能传null";
    public static final String GoodsName_Invaild = "商品名称不能传空字符串";
    public static final String GoodsName_TypeError = "商品名称数据类型不对，正确是string";

    //GoodsDesc
    public static final String GoodsDesc_Defect = "商品描述未传递";
    public static final String GoodsDesc_Null = "商品描述不能传null";
    public static final String GoodsDec_Invaild = "商品描述不能传空字符串";
    public static final String GoodsDes_TypeError = "商品描述数据类型不对，正确是string";
}
