package baselibrary.karision.com.baselibrary.model;

/** The answer of HttpUtils.post: errcode 200 is success, msg its message, data the parsed data; what is the caller's tag. */
public class HttpResultNew implements IBaseModel {
    public int what;
    private int errcode;
    private String msg;
    private Object data;

    public HttpResultNew(int what, int errcode, String msg, Object data) {
        this.what = what;
        this.errcode = errcode;
        this.msg = msg;
        this.data = data;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }
}
