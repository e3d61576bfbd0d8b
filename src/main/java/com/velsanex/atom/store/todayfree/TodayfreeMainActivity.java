/*
 * An activity that declares no members and inherits all its behavior from BaseSlideActivity.
 */
package com.velsanex.atom.store.todayfree;

import com.velsanex.atom.store.common.base.BaseSlideActivity;

public class TodayfreeMainActivity extends BaseSlideActivity {

}
