/*
 * Holds a response's raw result code, message and result body map, plus a parameter map for the
 * request. getResultCode turns the stored int into a ResultCodeType by matching it against a fixed
 * set of status constants. Any value outside that set becomes Unknown.
 */
package com.brivario.astron.sdk.common.model;

import java.util.Map;

/**
 * [클래스 개요]
 * Request 인 경우 서버로 요청할 스트럭쳐의 기본형을 정의하는 클래스
 * Response 인 경우 서버의 응답 스트럭쳐를 처리하는 기본형을 정의하는 클래스
 */

public class AstronRespBaseModel {
    /**
     * The initial -1 matches no case in getResultCode, so a model whose code was never set reports
     * Unknown.
     */
    private int resultCode = -1;
    private String resultMessage = null;

    /**
     * Protected so subclasses can read the response map directly; this class itself exposes only a
     * setter for it.
     */
    protected Map<String,Object> resultBody = null;
    private Map<String,Object> paramBody = null;

    private static final int RESULT_CODE_OK = 200;                   // 처리 결과 정상
    private static final int RESULT_CODE_BAD_REQUEST = 400;          // 잘못된 요청
    private static final int RESULT_CODE_CONFLICT = 409;             // 이미 등록된 리소스
    private static final int RESULT_CODE_INTERNAL_SERVER_ERROR = 500;// 내부 서버 에러
    private static final int RESULT_CODE_UNAUTHORIZED = 401;         // 미인증된 인가 (인증정보 오류)
    /**
     * 600 is not a standard HTTP status, but it is mapped the same way as the others, to
     * SubResourceExist.
     */
    private static final int RESULT_CODE_SUB_RESOURCE_EXIST = 600;   // 하위 리소스가 존재

    /**
     * 요청 결과 코드
     */
    public enum ResultCodeType{
        Unknown,
        OK,
        BadRequest,
        Unauthorized,
        Conflict,
        InternalServerError,
        SubResourceExist
    }

    /**
     * The switch has no default branch, so unmatched codes keep the initial Unknown; e.g. 409
     * yields Conflict, while 404 yields Unknown.
     */
    public ResultCodeType getResultCode() {
        ResultCodeType ret = ResultCodeType.Unknown;

        switch (resultCode){
            case RESULT_CODE_OK:
                ret = ResultCodeType.OK;
                break;
            case RESULT_CODE_BAD_REQUEST:
                ret = ResultCodeType.BadRequest;
                break;
            case RESULT_CODE_CONFLICT:
                ret = ResultCodeType.Conflict;
                break;
            case RESULT_CODE_INTERNAL_SERVER_ERROR:
                ret = ResultCodeType.InternalServerError;
                break;
            case RESULT_CODE_UNAUTHORIZED:
                ret = ResultCodeType.Unauthorized;
                break;
            case RESULT_CODE_SUB_RESOURCE_EXIST:
                ret = ResultCodeType.SubResourceExist;
                break;
        }

        return ret;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public void setResultBody(Map<String, Object> resultBody) {
        this.resultBody = resultBody;
    }

    public Map<String, Object> getParamBody() {
        return paramBody;
    }

    public void setParamBody(Map<String, Object> paramBody) {
        this.paramBody = paramBody;
    }

}
