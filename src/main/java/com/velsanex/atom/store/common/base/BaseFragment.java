package com.velsanex.atom.store.common.base;

import android.app.Fragment;

/**
 * 모든 프래그먼트 클래스가 상속받아야 하는 부모 프래그먼트
 *
 */
public class BaseFragment extends Fragment {
}
