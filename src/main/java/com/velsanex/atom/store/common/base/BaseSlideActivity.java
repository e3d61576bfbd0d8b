/*
 * Gives every subclass screen a left sliding menu by forwarding lifecycle, layout, lookup and key
 * calls to the SlidingActivityHelper held in mHelper. onCreate builds the helper, installs and
 * configures the menu layout, and wires the menu buttons. setContentView then registers each
 * screen's layout as the content above the menu and hooks up the optional title buttons. Most menu
 * buttons restart MainActivity with a "menuLink" extra that names a section, and every activity
 * start closes an open menu. mHelper is only assigned in onCreate, so the delegating methods
 * depend on onCreate having run first.
 */
package com.velsanex.atom.store.common.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.velsanex.atom.store.R;
import com.velsanex.atom.store.common.Constants;
import com.velsanex.atom.store.main.MainActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingActivityBase;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingActivityHelper;

/**
 * 슬라이드 메뉴를 포함하고 있는 액티비티의 작업을 수행할 클래스
 *  - 이 클래스를 상속받으면 간단한 작업으로 슬라이드 메뉴를 사용할 수 있다.
 *
 */
public abstract class BaseSlideActivity extends BaseActivity implements SlidingActivityBase {
    /**
     * SlideMenu 작업을 도와주는 핼퍼 객체
     */
    private SlidingActivityHelper mHelper;

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 핼퍼 객체 생성
        mHelper = new SlidingActivityHelper(this);
        // The helper is created and given the saved state before any menu call below, because
        // setBehindContentView, getSlidingMenu and findViewById all delegate to it.
        mHelper.onCreate(savedInstanceState);

        // left 메뉴 레이아웃을 설정한다.
        setBehindContentView(R.layout.common_slide_left_menu);

        // slide menu 설정 객체를 가져온다.
        SlidingMenu sm = getSlidingMenu();

        // slide menu가 한쪽(side)만 표시되도록 설정한다.
        sm.setMode(SlidingMenu.LEFT);

        // slide menu의 그림자 설정
        sm.setShadowWidth(20);
        sm.setShadowDrawable(R.drawable.slide_menu_left_shadow);

        // slide menu에서 노출될 영역 너비 설정
        sm.setBehindOffsetRes(R.dimen.common_slide_layter_width);

        // slide menu가 열렸을 때 배경색 설정
        sm.setFadeDegree(0.5f);

        // slide menu 열고 닫기 제스쳐를 포함하고 있는 view를 설정
        sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);

        // slide menu 레이아웃에 이벤트 설정
        setMenuView();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The helper's post-create step follows the framework's, after the menu and content views
        // from onCreate are in place.
        mHelper.onPostCreate(savedInstanceState);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View findViewById(int id) {
        // Views are looked up in the window content first, and then in the helper. This fallback
        // is how setMenuView finds buttons that exist only in the menu layout passed to the
        // helper.
        View v = super.findViewById(id);
        if (v != null)
            return v;
        return mHelper.findViewById(id);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The helper adds its own state to the same bundle after the framework's. onCreate hands
        // that bundle back to mHelper.onCreate.
        mHelper.onSaveInstanceState(outState);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setContentView(int id) {
        // Inflating with a null parent and passing the view to the View overload sends every
        // layout id through registerAboveContentView with MATCH_PARENT params.
        setContentView(getLayoutInflater().inflate(id, null));

        // Title buttons are optional. A layout without menu_left_btn gets no toggle listener, and
        // no error is raised.
        View leftMenuBtn = findViewById(R.id.menu_left_btn);
        if (leftMenuBtn != null) {
            leftMenuBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseSlideActivity.this.toggle();
                }
            });
        }

        // Likewise, a layout without common_title_imageview gets no listener that returns to
        // MainActivity.
        View titleLogoBtn = findViewById(R.id.common_title_imageview);
        if (titleLogoBtn != null) {
            titleLogoBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseSlideActivity.this.goMainActivity();
                }
            });
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setContentView(View v) {
        // Supplies fill-parent params in both directions, then defers to the two-argument
        // overload, where all setContentView paths end.
        setContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setContentView(View v, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(v, params);
        // Registers the same view and params with the helper as the content shown above the menu,
        // after the window has received them.
        mHelper.registerAboveContentView(v, params);
    }

    /**
     * slide menu에 노출될 레이아웃 설정
     */
    @Override
    public void setBehindContentView(int id) {
        setBehindContentView(getLayoutInflater().inflate(id, null));
    }

    /**
     * slide menu에 노출될 레이아웃 설정
     */
    @Override
    public void setBehindContentView(View v) {
        setBehindContentView(v, new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * slide menu에 노출될 레이아웃 설정
     */
    @Override
    public void setBehindContentView(View v, android.view.ViewGroup.LayoutParams params) {
        // The id and View overloads both end here, so the menu layout goes to the helper and never
        // to the window content.
        mHelper.setBehindContentView(v, params);
    }

    /**
     * slide menu 설정을 변경할 수 있는 객체를 가져온다.
     */
    @Override
    public SlidingMenu getSlidingMenu() {
        // The returned SlidingMenu is configured in onCreate for mode, shadow, offset, fade and
        // touch. startActivityForResult also reads it to see whether the menu is open.
        return mHelper.getSlidingMenu();
    }

    /**
     * slide menu 트리거
     */
    @Override
    public void toggle() {
        // Called from the title's menu button and from the hardware menu key in onKeyUp.
        mHelper.toggle();
    }

    /**
     * Slide menu 닫기
     */
    @Override
    public void showContent() {
        mHelper.showContent();
    }

    /**
     * Slide menu를 열기
     */
    @Override
    public void showMenu() {
        mHelper.showMenu();
    }

    /**
     * Slide menu를 열기 secondary layout을 설정한 경우에만 사용할 수 있다.
     */
    @Override
    public void showSecondaryMenu() {
        mHelper.showSecondaryMenu();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setSlidingActionBarEnabled(boolean b) {
        mHelper.setSlidingActionBarEnabled(b);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The menu key is always consumed here. Other keys go to the helper first, and only a key
        // the helper does not handle reaches the default Activity handling. Example: KEYCODE_MENU
        // toggles and returns true without calling super, while a key for which the helper returns
        // false falls through to super.onKeyUp.
        boolean b = false;
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            toggle();
            b = true;
        } else {
            b = mHelper.onKeyUp(keyCode, event);
        }
        return b ? b : super.onKeyUp(keyCode, event);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void startActivity(Intent intent) {
        // Passes request code -1, a negative code that asks for no result, so both ways of
        // starting an activity share the menu-closing step below.
        startActivityForResult(intent, -1);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        // An open menu is closed after the launch, so coming back to this screen shows its content
        // rather than the menu.
        if (getSlidingMenu().isMenuShowing()) {
            showContent();
        }
    }

    /**
     * slide menu에 실제 페이지 이동 이벤트를 설정한다.
     */
    private void setMenuView() {
        // Each lookup reaches the helper's menu layout through the findViewById fallback above.
        // These listeners are attached once, from onCreate.
        View leftTodayFreeBtn = findViewById(R.id.left_today_free_btn);
        leftTodayFreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        View leftNewBtn = findViewById(R.id.left_new_btn);
        leftNewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseSlideActivity.this.goNewMenu();
            }
        });

        View leftHotBtn = findViewById(R.id.left_hot_btn);
        leftHotBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseSlideActivity.this.goHotMenu();
            }
        });

        View leftFreeBtn = findViewById(R.id.left_free_btn);
        leftFreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseSlideActivity.this.goFreeMenu();
            }
        });

        View leftThemeBtn = findViewById(R.id.left_theme_btn);
        leftThemeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseSlideActivity.this.goThemeMenu();
            }
        });

        View leftIconpackBtn = findViewById(R.id.left_iconpack_btn);
        leftIconpackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseSlideActivity.this.goIconPackMenu();
            }
        });

        View leftWidgetBtn = findViewById(R.id.left_widget_btn);
        leftWidgetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseSlideActivity.this.goWidgetMenu();
            }
        });

        View leftCategoryBtn = findViewById(R.id.left_category_btn);
        leftCategoryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseSlideActivity.this.goCategoryMenu();
            }
        });

        View leftRecommendedBtn = findViewById(R.id.left_recommended_btn);
        leftRecommendedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseSlideActivity.this.goRecommendedMenu();
            }
        });

        View leftSettingBtn = findViewById(R.id.left_setting_btn);
        leftSettingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The settings button opens MainActivity on its info section, using the same flags
                // as the go*Menu methods.
                Intent intent = new Intent(BaseSlideActivity.this, MainActivity.class);
                intent.putExtra("menuLink", Constants.MENU_LINK_INTENT_VALUE_INFO);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });
    }

    /**
     * 메인 액티비티로 이동(타이틀 로고를 터치했을 때)
     */
    private void goMainActivity() {
        // Together, CLEAR_TOP and SINGLE_TOP reuse an existing MainActivity in the task:
        // activities above it are removed and this intent is delivered to it rather than to a new
        // instance. No menuLink extra is added here.
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
            Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * 슬라이딩 메뉴에서 신상 버튼을 클릭시 신상 메뉴로 이동
     */
    protected void goNewMenu() {
        // The menuLink extra tells MainActivity which section to show. The other go*Menu methods
        // differ only in this constant, and because they are protected, subclasses can change
        // where a menu button leads.
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("menuLink", Constants.MENU_LINK_INTENT_VALUE_NEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
            Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * 슬라이딩 메뉴에서 인기 버튼을 클릭시 인기 메뉴로 이동
     */
    protected void goHotMenu() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("menuLink", Constants.MENU_LINK_INTENT_VALUE_HOT);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
            Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * 슬라이딩 메뉴에서 무료 버튼을 클릭시 무료 메뉴 이동
     */
    protected void goFreeMenu() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("menuLink", Constants.MENU_LINK_INTENT_VALUE_FREE);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
            Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * 슬라이딩 메뉴에서 테마 버튼을 클릭시 테마 메뉴로 이동
     */
    protected void goThemeMenu() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("menuLink", Constants.MENU_LINK_INTENT_VALUE_THEME);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
            Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * 슬라이딩 메뉴에서 아이콘팩 버튼을 클릭시 아이콘팩 메뉴로 이동
     */
    protected void goIconPackMenu() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("menuLink", Constants.MENU_LINK_INTENT_VALUE_ICONPACK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
            Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * 슬라이딩 메뉴에서 위젯 버튼을 클릭시 위젯 메뉴로 이동
     */
    protected void goWidgetMenu() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("menuLink", Constants.MENU_LINK_INTENT_VALUE_WIDGET);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
            Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * 슬라이딩 메뉴에서 카테고리 버튼을 클릭시 카테고리 메뉴로 이동
     */
    protected void goCategoryMenu() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("menuLink", Constants.MENU_LINK_INTENT_VALUE_CATEGORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
            Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * 슬라이딩 메뉴에서 추천앱 버튼을 클릭시 추천앱 메뉴로 이동
     */
    protected void goRecommendedMenu() {
        // Like the other go*Menu methods, startActivity here passes through
        // startActivityForResult, so an open menu is closed after the launch.
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("menuLink", Constants.MENU_LINK_INTENT_VALUE_RECOMMENDED);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
            Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }
}
