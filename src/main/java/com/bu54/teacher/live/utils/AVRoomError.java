/*
 * Holds the AV SDK and server error codes as int constants and maps each back to its own constant
 * name, so a code received from a callback can be logged as readable text. The static block fills
 * errorMap once, when the class is initialized, with one entry per constant; getErrorMsg then
 * looks the code up. Codes outside the map give null, so a caller should fall back to printing the
 * number itself.
 */
package com.bu54.teacher.live.utils;

import java.util.HashMap;

public class AVRoomError {
	/**
	 * SDK 错误码
	 */
	public static final int AV_OK = 0;// 成功
	public static final int AV_ERR_FAILED = 1;// 失败
	/**
	 * SDK codes group by hundreds: 1001 to 1008 general operations, 1101 and 1102 the AV object,
	 * 1201 and 1202 the room, 1301 device, 1401 and 1402 endpoint, 1501 and 1502 id conversion,
	 * 1801 to 1803 calls.
	 */
	public static final int AV_ERR_REPEATED_OPERATION = 1001;// 重复的操作
	public static final int AV_ERR_EXCLUSIVE_OPERATION = 1002;// 互斥的操作
	public static final int AV_ERR_HAS_IN_THE_STATE = 1003;// 已经在执行这个操作了
	public static final int AV_ERR_INVALID_ARGUMENT = 1004;// 参数错误
	public static final int AV_ERR_TIMEOUT = 1005;// 接口超时，请确认key和id等参数是否设置正确
	public static final int AV_ERR_NOT_IMPLEMENTED = 1006;// 没有实现
	public static final int AV_ERR_NOT_IN_MAIN_THREAD = 1007;// 不在主线程
	public static final int AV_ERR_RESOURCE_IS_OCCUPIED = 1008;// 资源被占用，比如外放音效已关闭就不用再设置
	public static final int AV_ERR_CONTEXT_NOT_EXIST = 1101;// AV 对象不存在
	public static final int AV_ERR_CONTEXT_NOT_STOPPED = 1102;// AV 对象未停止并清理
	public static final int AV_ERR_ROOM_NOT_EXIST = 1201;// 房间不存在
	public static final int AV_ERR_ROOM_NOT_EXITED = 1202;// 房间未退出
	/**
	 * The device and endpoint-not-exist codes have no inline note; their names are the only
	 * description.
	 */
	public static final int AV_ERR_DEVICE_NOT_EXIST = 1301;
	public static final int AV_ERR_ENDPOINT_NOT_EXIST = 1401;
	public static final int AV_ERR_ENDPOINT_HAS_NOT_VIDEO = 1402;// 用户未打开摄像头
	public static final int AV_ERR_TINYID_TO_OPENID_FAILED = 1501;// TinyId 转 OpenId 失败
	public static final int AV_ERR_OPENID_TO_TINYID_FAILED = 1502;// OpenId 转 TinyId 失败
	public static final int AV_ERR_INVITE_FAILED = 1801;// 邀请通话失败
	public static final int AV_ERR_ACCEPT_FAILED = 1802;// 接听失败
	public static final int AV_ERR_REFUSE_FAILED = 1803;// 拒绝通话失败

	/**
	 * 服务器错误码
	 */
	public static final int AV_ERR_SERVER_FAILED = 10001;// 失败
	/**
	 * The server block runs 10001 to 10011, far apart from the SDK range, so no server code
	 * collides with an SDK code as a map key.
	 */
	public static final int AV_ERR_SERVER_INVALID_ARGUMENT = 10002;// 参数无效，请确认key和id是否匹配
	public static final int AV_ERR_SERVER_NO_PERMISSION = 10003;// 没有权限
	public static final int AV_ERR_SERVER_TIMEOUT = 10004;// 服务器超时
	public static final int AV_ERR_SERVER_ALLOC_RESOURCE_FAILED = 10005;// 分配资源失败
	public static final int AV_ERR_SERVER_ID_NOT_IN_ROOM = 10006;// 没有在房间里
	public static final int AV_ERR_SERVER_NOT_IMPLEMENT = 10007;// 没有实现
	public static final int AV_ERR_SERVER_REPEATED_OPERATION = 10008;// 重复的操作
	public static final int AV_ERR_SERVER_ROOM_NOT_EXIST = 10009;// 房间不存在
	public static final int AV_ERR_SERVER_ENDPOINT_NOT_EXIST = 10010;// 指定的houseid不存在
	/**
	 * The last server code, also with no inline note; a constant added after it needs its own put
	 * in the static block.
	 */
	public static final int AV_ERR_SERVER_INVALID_ABILITY = 10011;


    /**
     * Keyed by the boxed code, with each value being the constant's name text rather than a
     * user-facing message. It is public and static, so any entry other code puts here also shows
     * up through getErrorMsg.
     */
    public static HashMap<Integer, String> errorMap = new HashMap<>();
    static{
        // Runs once at class initialization, before any getErrorMsg call can read the map, and
        // puts 33 entries, one per constant; for example 1201 maps to "AV_ERR_ROOM_NOT_EXIST".
        errorMap.put(AV_OK, "AV_OK");
        errorMap.put(AV_ERR_FAILED, "AV_ERR_FAILED");
        errorMap.put(AV_ERR_REPEATED_OPERATION, "AV_ERR_REPEATED_OPERATION");
        errorMap.put(AV_ERR_EXCLUSIVE_OPERATION, "AV_ERR_EXCLUSIVE_OPERATION");
        errorMap.put(AV_ERR_HAS_IN_THE_STATE, "AV_ERR_HAS_IN_THE_STATE");
        errorMap.put(AV_ERR_INVALID_ARGUMENT, "AV_ERR_INVALID_ARGUMENT");
        errorMap.put(AV_ERR_TIMEOUT, "AV_ERR_TIMEOUT");
        errorMap.put(AV_ERR_NOT_IMPLEMENTED, "AV_ERR_NOT_IMPLEMENTED");
        errorMap.put(AV_ERR_NOT_IN_MAIN_THREAD, "AV_ERR_NOT_IN_MAIN_THREAD");
        errorMap.put(AV_ERR_RESOURCE_IS_OCCUPIED, "AV_ERR_RESOURCE_IS_OCCUPIED");
        errorMap.put(AV_ERR_CONTEXT_NOT_EXIST, "AV_ERR_CONTEXT_NOT_EXIST");
        errorMap.put(AV_ERR_CONTEXT_NOT_STOPPED, "AV_ERR_CONTEXT_NOT_STOPPED");
        errorMap.put(AV_ERR_ROOM_NOT_EXIST, "AV_ERR_ROOM_NOT_EXIST");
        errorMap.put(AV_ERR_ROOM_NOT_EXITED, "AV_ERR_ROOM_NOT_EXITED");
        errorMap.put(AV_ERR_DEVICE_NOT_EXIST, "AV_ERR_DEVICE_NOT_EXIST");
        errorMap.put(AV_ERR_ENDPOINT_NOT_EXIST, "AV_ERR_ENDPOINT_NOT_EXIST");
        errorMap.put(AV_ERR_ENDPOINT_HAS_NOT_VIDEO, "AV_ERR_ENDPOINT_HAS_NOT_VIDEO");
        errorMap.put(AV_ERR_TINYID_TO_OPENID_FAILED, "AV_ERR_TINYID_TO_OPENID_FAILED");
        errorMap.put(AV_ERR_OPENID_TO_TINYID_FAILED, "AV_ERR_OPENID_TO_TINYID_FAILED");
        errorMap.put(AV_ERR_INVITE_FAILED, "AV_ERR_INVITE_FAILED");
        errorMap.put(AV_ERR_ACCEPT_FAILED, "AV_ERR_ACCEPT_FAILED");
        errorMap.put(AV_ERR_REFUSE_FAILED, "AV_ERR_REFUSE_FAILED");
        errorMap.put(AV_ERR_SERVER_FAILED, "AV_ERR_SERVER_FAILED");
        errorMap.put(AV_ERR_SERVER_INVALID_ARGUMENT, "AV_ERR_SERVER_INVALID_ARGUMENT");
        errorMap.put(AV_ERR_SERVER_NO_PERMISSION, "AV_ERR_SERVER_NO_PERMISSION");
        errorMap.put(AV_ERR_SERVER_TIMEOUT, "AV_ERR_SERVER_TIMEOUT");
        errorMap.put(AV_ERR_SERVER_ALLOC_RESOURCE_FAILED, "AV_ERR_SERVER_ALLOC_RESOURCE_FAILED");
        errorMap.put(AV_ERR_SERVER_ID_NOT_IN_ROOM, "AV_ERR_SERVER_ID_NOT_IN_ROOM");
        errorMap.put(AV_ERR_SERVER_NOT_IMPLEMENT, "AV_ERR_SERVER_NOT_IMPLEMENT");
        errorMap.put(AV_ERR_SERVER_REPEATED_OPERATION, "AV_ERR_SERVER_REPEATED_OPERATION");
        errorMap.put(AV_ERR_SERVER_ROOM_NOT_EXIST, "AV_ERR_SERVER_ROOM_NOT_EXIST");
        errorMap.put(AV_ERR_SERVER_ENDPOINT_NOT_EXIST, "AV_ERR_SERVER_ENDPOINT_NOT_EXIST");
        // A new constant without a matching put here makes getErrorMsg return null for it.
        errorMap.put(AV_ERR_SERVER_INVALID_ABILITY, "AV_ERR_SERVER_INVALID_ABILITY");
    }

    /**
     * Looks errCode up in errorMap: 10004 gives "AV_ERR_SERVER_TIMEOUT", while an unlisted code
     * such as 2000 gives null, which prints as "null" if concatenated into a log string.
     */
    public static String getErrorMsg(int errCode){
        // HashMap.get would also return null for a missing key; since no stored value is null,
        // both paths give the same result.
        if(errorMap.containsKey(errCode)){
            return errorMap.get(errCode);
        }
        return null;
    }
}
