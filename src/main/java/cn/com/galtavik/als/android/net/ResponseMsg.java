package cn.com.galtavik.als.android.net;

/**
 * 服务器每个回复都带的结果码和提示，所有 model 的基类。
 * result 为 0 表示成功，401 表示令牌无效或已过期。
 */
public class ResponseMsg {

    private int result;
    private String msg;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }
}
