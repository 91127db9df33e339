/*
 * Holds the key strings for server, role and data type values. The server id, role id, role name
 * and role level keys match CpPayTable's strings exactly.
 */
package com.prinero.sdk.sdkcomm.table;

public class CpRoleTable {
    //游戏服务器id
    public static final String Server_Id = "cp_server_id";
    //游戏服务器名称
    public static final String Server_Name = "cp_server_name";
    //玩家id
    public static final String Role_Id = "role_id";
    //玩家名称
    public static final String Role_Name = "role_name";
    //玩家等级
    public static final String Role_Level = "role_level";
    //玩家战力
    public static final String Role_Power = "role_power";
    //数据类型
    public static final String Data_Type = "data_type";
}
