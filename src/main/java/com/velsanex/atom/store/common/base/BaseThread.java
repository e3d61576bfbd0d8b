package com.velsanex.atom.store.common.base;

/**
 * Stopping is cooperative: subclasses must check isRun in their loop, because threadStop only
 * clears the flag and does not interrupt the thread.
 */
public class BaseThread extends Thread {

    /**
     * 스레드를 멈추기 위한 변수
     * threadStop이 호출되면 while문을 빠져나오기 위해 사용됨
     */
    protected volatile boolean isRun = true;

    /**
     * 멤버 스레드 실행 변수를 false로 변경
     * 하위 스레드 클래스에서 스레드가 종료되도록 처리해야함
     */
    public void threadStop() {
        isRun = false;
    }
}
