package com.caltaren.smp.data.network.response;

/**
 * The envelope of every server reply: {"success": bool, "code": int, "message": str, "data": ...}.
 * success decides between onSuccess and onFailure (ParseSubscriber); code tells failures apart
 * (ApiClient.CODE_TOKEN_INVALID means the user's token is no longer valid); message is the text
 * shown to the user.
 */
public class Response<T> {
    private boolean success;
    private int code;
    private String message;
    private T data;

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
