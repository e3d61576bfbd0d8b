package com.brivario.astron.sdk.interfaces;

/**
 * [클래스 개요]
 * 매니저 클래스를 추상화하는 인터페이스 클래스
 */

public interface IAstronManager
{
    /**
     * Only the signature is fixed here; the unit and range of timeout are left to each
     * implementation.
     */
    void        setRequestTimeout(int timeout);
}
