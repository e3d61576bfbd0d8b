/*
 * Runs the store's main screen: a list of contents whose header holds promotion banners, plus a
 * banner ad added to the contents layout. onCreate asks for push consent until it has been
 * answered, acts on link extras from the launching intent, then builds the list, the image loader
 * and the ad. MainItemProvider fetches pages of rows when ThemeListPagingController calls
 * nextPage, and its ItemReceiveListener posts messages to UiHandler, which refreshes the adapter
 * and the loading view on the main thread. Promotion banners come from a separate request and are
 * added into a header that is attached before the adapter is set. Taps on banners, rows and menu
 * links each start another activity.
 */
package com.velsanex.atom.store.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velsanex.atom.store.R;
import com.velsanex.atom.store.category.CategoryActivity;
import com.velsanex.atom.store.common.AdActivity;
import com.velsanex.atom.store.common.Constants;
import com.velsanex.atom.store.common.InterstitialAdActivity;
import com.velsanex.atom.store.common.Logger;
import com.velsanex.atom.store.common.MarketType;
import com.velsanex.atom.store.common.base.BaseSlideActivity;
import com.velsanex.atom.store.common.controller.BackPressCloseHandler;
import com.velsanex.atom.store.common.controller.PagingController;
import com.velsanex.atom.store.common.controller.provider.BitmapManager;
import com.velsanex.atom.store.common.controller.provider.ImageUrlSupplyable;
import com.velsanex.atom.store.common.controller.provider.OnItemReceiveListener;
import com.velsanex.atom.store.common.network.NetworkDataServiceHelper;
import com.velsanex.atom.store.common.util.AnimationUtil;
import com.velsanex.atom.store.common.util.CommonUtil;
import com.velsanex.atom.store.common.util.ContentsUtil;
import com.velsanex.atom.store.common.util.SharedPreferencesUtil;
import com.velsanex.atom.store.common.util.StatisticsUtil;
import com.velsanex.atom.store.common.util.StringUtil;
import com.velsanex.atom.store.common.widget.CspAlertDialog;
import com.velsanex.atom.store.main.controller.MainItemProvider;
import com.velsanex.atom.store.main.controller.MainListAdapter;
import com.velsanex.atom.store.notification.LinkType;
import com.velsanex.atom.store.setting.SettingMainActivity;
import com.velsanex.atom.store.theme.ThemeDetailActivity;
import com.velsanex.atom.store.theme.ThemeListActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.brivario.astron.sdk.common.exception.AstronException;
import com.brivario.astron.sdk.common.model.AstronRespBaseModel;
import com.brivario.astron.sdk.network.handler.AstronRespParseHandler;
import com.brivario.astron.sdk.services.contents.model.AstronAddEditableNunericFieldValueModel;
import com.brivario.astron.sdk.services.contents.model.AstronContentsListModel;

import com.brivario.astron.sdk.services.facebook.log.StackLog;

import java.util.List;
import java.util.Map;

public class MainActivity extends BaseSlideActivity {
    
    private static final String TAG = MainActivity.class.getSimpleName();
    
    /**
     * Created in initResource while onCreate runs on the main thread, so UiHandler's messages are
     * processed on the UI thread; ItemReceiveListener reaches the UI only by posting to it.
     */
    private Handler messageHandler;
    /**
     * Source of the list rows and of their paging state; MainListAdapter, the paging controller
     * and the loading view all read from it.
     */
    private MainItemProvider itemProvider;
    private ViewHolder viewHolder;
    private BackPressCloseHandler backPressCloseHandler;
    
    /**
     * Loads banner images, and its override resizes each target view to the bitmap's aspect ratio.
     * It is assigned only after initialize() returns, yet the promotion request's callback reads
     * it.
     */
    private BitmapManager bitmapManager;
    private boolean isRenew;
    /**
     * Created in onCreate; the lifecycle methods below forward resume, pause and destroy to it.
     */
    private AdView adView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {        
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        
        // While this flag is false, the dialog below appears each time this screen is created.
        boolean isPushAgree = SharedPreferencesUtil.getPushAgree(MainActivity.this);
        
        if (!isPushAgree) {
            // The dialog is not cancelable, so the user must pick a button. Both buttons record
            // push agreement as given, which keeps the dialog from coming back; they differ only
            // in turning notifications on or off.
            new CspAlertDialog.Builder(MainActivity.this)
                .setTitle(R.string.common_0006)
                .setMessage(R.string.setting_0020)
                .setPositiveButton(R.string.common_0017, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Accepting turns notifications on.
                        SharedPreferencesUtil.setNotification(MainActivity.this, true);
                        SharedPreferencesUtil.setPushAgree(MainActivity.this, true);
                        
                    }
                }).setNegativeButton(R.string.common_0018, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining turns notifications off but still marks the question as
                        // answered.
                        SharedPreferencesUtil.setNotification(MainActivity.this, false);
                        SharedPreferencesUtil.setPushAgree(MainActivity.this, true);

                    }
                }).setCancelable(false).show();
        }
        
        // linkType 처리
        linkTypeProcess();
        
        // Shows the loading view, then builds the provider and handler before the list, because
        // initInterface hands that provider to the adapter.
        initialize();      
        
        // Subclassed so each finished image load first resizes its view's height and then
        // continues with the base handling.
        bitmapManager = new BitmapManager(this) {
            @Override
            public void onBitmapTakingCompleted(String fileUrl, Bitmap memoryBitmap, ImageView imageView) {
                setImageHeight(imageView, memoryBitmap);    // 가로 꽉차게 자동 세로 사이즈 조절.
                super.onBitmapTakingCompleted(fileUrl, memoryBitmap, imageView);
            }
        };
        
        // Banner ad built in code. It stays GONE until a load succeeds, so a failed load takes no
        // space.
        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adView.setVisibility(View.GONE);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // A failure is only logged, and the view stays hidden.
                Logger.d("onAdFailedToLoad : " + errorCode);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });
        
        ViewGroup contentsLayout = (ViewGroup) findViewById(R.id.contents_layout);
        // Appended as the last child of contents_layout.
        contentsLayout.addView(adView);
        
        // The emulator is registered as a test device, so ads requested on it are test ads.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
        adView.loadAd(adRequest);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // adView is assigned only in onCreate; the null check guards the calls if it was never
        // created.
        if (adView != null) {
            adView.resume();
        }
    }
    
    @Override
    public void onPause() {
        // The ad is paused before the base class pauses, and in onDestroy it is destroyed before
        // the base class runs.
        if (adView != null) {
            adView.pause();
        }
        
        super.onPause();
    }
    
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back action. super is not called, so this activity is not finished
        // here and AdActivity opens on top of it.
        Intent intent = new Intent(MainActivity.this, AdActivity.class);
        startActivity(intent);
    }
    
    private void linkTypeProcess() {
        // Both extras come from the intent that created the activity. onNewIntent does not call
        // setIntent, so later intents are not seen here.
        String linkType = getIntent().getStringExtra("linkType");
        String link = getIntent().getStringExtra("link");
        
        // If either extra is missing or blank, as judged by StringUtil.isNullSpace, no link
        // handling takes place.
        if (StringUtil.isNullSpace(linkType) || StringUtil.isNullSpace(link)) { return; }
        
        try {
            // Any exception, including the NullPointerException a switch throws on a null enum
            // value, is caught below and only logged, so a bad link never stops onCreate.
            LinkType linkTypeEnum = LinkType.getLinkType(linkType);
            
            switch(linkTypeEnum) {
                case ATOMSTORE_MENU:  // 테마 스토어 메뉴                    
                    // Each known menu key goes to the matching base-class menu, and an unknown key
                    // does nothing. Example: the link "cate" calls goCategoryMenu.
                    if ("new".equals(link)) {
                        super.goNewMenu();
                    } else if ("hot".equals(link)) {
                        super.goHotMenu();
                    } else if("free".equals(link)) {
                        super.goFreeMenu();
                    } else if("theme".equals(link)) {
                        super.goThemeMenu();
                    } else if("icon".equals(link)) {
                        super.goIconPackMenu();
                    } else if("widget".equals(link)) {
                        super.goWidgetMenu();
                    } else if("cate".equals(link)) {
                        super.goCategoryMenu();
                    } else if ("recomm".equals(link)) {
                        super.goRecommendedMenu();
                    }
                    
                break;
                case ATOMSTORE_RULESET:  // RuleSet
                    // Opens a rule-set list by id, with the link passed on as promotionId.
                    Intent intent = new Intent(this, ThemeListActivity.class);
                    intent.putExtra("actionType", "ACTION_THEMETYPE_RULESET_ID");
                    intent.putExtra("promotionId", link);
                    startActivity(intent);
                break;
                default:
                break;
            }
        } catch(Exception e) {
            Logger.e("", e);
        }
    }
    
    private void initialize(){
        // The loading view goes up first; updateLoadingPopView keeps it in step with the provider
        // afterwards.
        showLoadingPopView();
        initResource();
        initInterface();
    }
    
    private void initResource(){
        backPressCloseHandler = new BackPressCloseHandler(this);
        
        itemProvider = new MainItemProvider(this);
        messageHandler = new UiHandler();
        
        // Tells the provider which field holds an item's image URL: the "promotionImageUrl" entry
        // of each item map.
        itemProvider.addImageUrlSupplyer(new ImageUrlSupplyable<Map<String,Object>>() {
            @Override
            public String getImageUrl(Map<String, Object> item) {
                return (String) item.get("promotionImageUrl");
            }
        });
        itemProvider.setOnItemReceiveListener(new ItemReceiveListener());
        
    }
    
    private int getImageWidth(ImageView imageView) {
        // Width is 0 before the view has been laid out, so an estimate is used: the display width
        // minus two 9 dp margins and one 13 dp margin. Example: on a 1080 px display where 9 dp is
        // 27 px and 13 dp is 39 px, this gives 1080 - 54 - 39 = 987.
        if (imageView.getWidth() == 0) {
            return (int) (getWindowManager().getDefaultDisplay().getWidth() - CommonUtil.convertDpToPixel(9, this) * 2 - CommonUtil.convertDpToPixel(13, MainActivity.this));
        } else {
            return imageView.getWidth();
        }
    }
    
    private void setImageHeight(ImageView imageView, Bitmap bitmap) {
        if (bitmap != null) {
            // Scale factor that makes the bitmap as wide as the view; the height is multiplied by
            // the same factor. Example: a width of 987 and a 600 x 300 bitmap give 1.645 and a
            // height of 493 after truncation.
            float scaled_width = (float) getImageWidth(imageView) / bitmap.getWidth();
            int imageViewHeight = (int) (bitmap.getHeight() * scaled_width);
            
            android.view.ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            // Only the layout params are changed, so the new height takes effect when the view is
            // next laid out. A null bitmap leaves the height untouched.
            lp.height = imageViewHeight;            
        }
    }
    
    /**
     * Builds the promotion header. An empty container is attached to the list at once, and the
     * banners are added into it when the promotion request answers. initInterface calls this
     * before setAdapter, because older Android versions allow header views only before an adapter
     * is set.
     */
    private void addListViewHeadler() {        
        LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.header_in_banner_listview, null, false);
        
        try { 
            // The request carries the stored auth token. A result code other than Unauthorized or
            // OK adds no banners.
            NetworkDataServiceHelper.getPromotionList(SharedPreferencesUtil.getAuthToken(this), new AstronRespParseHandler(AstronContentsListModel.class) {
                @Override
                public void onSuccess(final AstronRespBaseModel baseModel) {                 
                    // An Unauthorized result is handed to CommonUtil.authTokenFail.
                    if (baseModel.getResultCode().equals(AstronRespBaseModel.ResultCodeType.Unauthorized)) {
                        CommonUtil.authTokenFail(MainActivity.this);
                    } else if (baseModel.getResultCode().equals(AstronRespBaseModel.ResultCodeType.OK)) {
                        AstronContentsListModel astronContentsListModel = (AstronContentsListModel) baseModel;
                        if (astronContentsListModel != null) {
                            final String contentsDomain = astronContentsListModel.getContentsDomain();
                            long contentsTotalSize = astronContentsListModel.getContentsTotalSize();
                            final List<Map<String, Object>> contentsInfoMaps = astronContentsListModel.getContentsInfoList();
                            
                            // Builds one banner view per item, counted by contentsTotalSize and
                            // read from contentsInfoMaps by index.
                            for (int i = 0; i < contentsTotalSize; i++) {
                                View view = getLayoutInflater().inflate(R.layout.item_header_in_banner_listview, null, false);
                                
                                ImageView bannerImgView = (ImageView) view.findViewById(R.id.header_list_image);
                                                                
                                // Only the first banner shows its margin view.
                                if (i == 0) {
                                    View marginLayout = view.findViewById(R.id.header_list_margin_view);
                                    marginLayout.setVisibility(View.VISIBLE);
                                }
                                
                                View bannerTextLayout = view.findViewById(R.id.header_list_title_layout);
                                TextView bannerTitle = (TextView) view.findViewById(R.id.header_list_title);
                                
                                // Per-item info map, unwrapped by the model's helper; the click
                                // handler repeats the same lookup.
                                Map<String, Object> contentsInfoMap = AstronContentsListModel.AstronContentsListModelUtil.getContentsInfoMap(contentsInfoMaps.get(i));
                                
                                String showPromotionName = (String) contentsInfoMap.get("showPromotionName");
                                Map<String, Object> promotionNameMap = (Map<String, Object>) contentsInfoMap.get("promotionName"); 
                                String promotionName = ContentsUtil.getLangValue(promotionNameMap);
                                
                                // The title row shows only when showPromotionName is exactly "Y";
                                // otherwise it is hidden and its text cleared.
                                if ("Y".equals(showPromotionName)) {
                                    bannerTextLayout.setVisibility(View.VISIBLE);
                                    bannerTitle.setText(promotionName);
                                } else {
                                    bannerTextLayout.setVisibility(View.GONE);
                                    bannerTitle.setText("");
                                }
                                
                                // The image key follows the user's language, for example
                                // promotionImage_ko for a language value of ko, and falls back to
                                // promotionImage_en when that key is missing.
                                Map<String, Object> promotionImageMap = (Map<String, Object>) contentsInfoMap.get("promotionImage_" + CommonUtil.getUserLocaleLanguage());
                                
                                if (promotionImageMap == null) {
                                    promotionImageMap = (Map<String, Object>) contentsInfoMap.get("promotionImage_en");
                                }
                                
                                // The URL stays empty unless an image map exists with a non-blank
                                // filePath, in which case it is the contents domain joined with
                                // that path.
                                String imageUrl = "";
                                if (promotionImageMap != null && !StringUtil.isNullSpace(promotionImageMap.get("filePath"))) {
                                    imageUrl = contentsDomain + (String) promotionImageMap.get("filePath");
                                }
                                
                                // Sizes the view from a bitmap already in memory, if there is one,
                                // before asking the manager to set the image. A later load is
                                // sized by the manager's override instead.
                                setImageHeight(bannerImgView, bitmapManager.getMemoryBitmap(imageUrl));
                                bitmapManager.requestSetBitmap(imageUrl, bannerImgView);
                                
                                // The index is stored as the tag so the shared click logic can
                                // look up this banner's item.
                                view.setTag(i);
                                view.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        int position = (Integer) v.getTag();
                                        
                                        // Looks the item up again from the tag's index rather than
                                        // capturing the loop's map.
                                        Map<String, Object> contentsInfoMap = AstronContentsListModel.AstronContentsListModelUtil.getContentsInfoMap(contentsInfoMaps.get(position));                                        
                                        
                                        String promotionType = (String) contentsInfoMap.get("promotionType");
                                        String promotionLink = (String) contentsInfoMap.get("promotionLink");
                                        
                                        // The action depends on promotionType: rs opens a rule-set
                                        // list, web a web view, dt a theme detail page and mk a
                                        // market page. Any other type does nothing. Each action
                                        // also sends an action log under the category Main
                                        // Promotion.
                                        if ("rs".equals(promotionType)) {
                                            
                                            Map<String, Object> promotionNameMap = (Map<String, Object>) contentsInfoMap.get("promotionName"); 
                                            final String promotionName = ContentsUtil.getLangValue(promotionNameMap);
                                            Map<String, Object> promotionDescMap = (Map<String, Object>) contentsInfoMap.get("promotionDesc");
                                            final String promotionDesc = ContentsUtil.getLangValue(promotionDescMap);
                                                                                        
                                            // The rule-set page uses the sub image, chosen by
                                            // language with the same English fallback as the
                                            // banner image.
                                            Map<String, Object> promotionImageMap = (Map<String, Object>) contentsInfoMap.get("promotionSubImage_" + CommonUtil.getUserLocaleLanguage());
                                            
                                            if (promotionImageMap == null) {
                                                promotionImageMap = (Map<String, Object>) contentsInfoMap.get("promotionSubImage_en");
                                            }
                                            
                                            String subImageUrl = "";
                                            if (promotionImageMap != null && !StringUtil.isNullSpace(promotionImageMap.get("filePath"))) {
                                                subImageUrl = contentsDomain + (String) promotionImageMap.get("filePath");
                                            }
                                            
                                            // promotionLink is passed on as the theme type id of
                                            // the rule set.
                                            goRuleSetPage(promotionName, promotionDesc, subImageUrl, promotionLink);
                                            StatisticsUtil.sendActionLog(MainActivity.this, "Main Promotion", 
                                                    "Rule Set", promotionName, 1L);
                                        }
                                        else if ("web".equals(promotionType)) {
                                            CommonUtil.callWebView(MainActivity.this, promotionLink); // 웹뷰 호출
                                            StatisticsUtil.sendActionLog(MainActivity.this, "Main Promotion", 
                                                    "Web Link", promotionLink, 1L);
                                        }
                                        else if("dt".equals(promotionType)) {
                                            // contentsId (themeId)
                                            Intent intent = new Intent(MainActivity.this, ThemeDetailActivity.class);
                                            // For dt promotions the link is a contents id.
                                            intent.putExtra("contentsId", promotionLink);
                                            startActivity(intent);
                                            StatisticsUtil.sendActionLog(MainActivity.this, "Main Promotion", 
                                                    "Contents Detail", promotionLink, 1L);
                                        }
                                        else if("mk".equals(promotionType)) {
                                            Map<String, Object> promotionMarketLinkMap = (Map<String, Object>) contentsInfoMap.get("promotionMarketLink"); 
                                            // The market link map is keyed by the current market's
                                            // type initial, and the value goes through
                                            // StringUtil.getNullToSpace before the market is
                                            // opened.
                                            String promotionMarketLink = StringUtil.getNullToSpace(promotionMarketLinkMap.get(MarketType.getCurrentMarket().getTypeInitial()));
                                            CommonUtil.goMarket(MainActivity.this, promotionMarketLink);
                                            StatisticsUtil.sendActionLog(MainActivity.this, "Main Promotion", 
                                                    "Market Link", promotionMarketLink, 1L);
                                        }
                                    }
                                });
                                
                                linearLayout.addView(view);
                            }       
                        }
                    }
                }
                
                @Override
                public void onFailure(AstronException e) {
                }
            });
        } catch (AstronException e) {
            e.printStackTrace();
        }
        
        // Attached right away while still empty; banners appear inside it once the request
        // succeeds.
        viewHolder.mainListView.addHeaderView(linearLayout);
    }
    
    /**
     * Opens the rule-set theme list without paging. The title, description and sub image come from
     * the promotion, and promotionLink becomes themeTypeId.
     */
    private void goRuleSetPage(String promotionName, String promotionDesc, String promotionImageFilePath, String promotionLink) {
        Intent intent = new Intent(MainActivity.this, ThemeListActivity.class);
        intent.putExtra("actionType", "ACTION_THEMETYPE_RULESET");
        intent.putExtra("pageTitle", promotionName);
        intent.putExtra("pageDesc", promotionDesc);
        intent.putExtra("subImage", promotionImageFilePath);
        intent.putExtra("themeTypeId", promotionLink);
        intent.putExtra("isPaging", false);
        startActivity(intent);
    }
    
    private void initInterface(){
        viewHolder = new ViewHolder();
        
        viewHolder.mainListView = (ListView) findViewById(R.id.main_listview);
        // The header goes in before setAdapter. This also makes ListView wrap the adapter in a
        // HeaderViewListAdapter, which getMainListAdapter relies on.
        addListViewHeadler();
        viewHolder.mainListView.setAdapter(new MainListAdapter(this, itemProvider));
        // Scroll listener that asks the provider for the next page through requestItems.
        viewHolder.mainListView.setOnScrollListener(new ThemeListPagingController());
        viewHolder.mainListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the promotion header
                Map<String, Object> contentsListInfoMap = itemProvider.getItem(position - 1);
                // A null from either lookup ends the click with no action.
                Map<String, Object> contentsInfoMap = AstronContentsListModel.AstronContentsListModelUtil.getContentsInfoMap(contentsListInfoMap);
                
                if (contentsListInfoMap == null || contentsInfoMap == null) { return; }
                
                String contentsId = (String) contentsListInfoMap.get("contentsId");
                // The market URL is picked from a map keyed by the current market's type initial.
                Map<String, Object> themeMarketUrlMap = (Map<String, Object>) contentsInfoMap.get("themeMarketUrl"); 
                String themeMarketUrl = StringUtil.getNullToSpace(themeMarketUrlMap.get(MarketType.getCurrentMarket().getTypeInitial()));
                
                Map<String, Object> themeNameMap = (Map<String, Object>) contentsInfoMap.get("themeName"); 
                String themeName = ContentsUtil.getLangValue(themeNameMap);
                
                String themeAdState = (String) contentsInfoMap.get("themeAdState");
                
                // Themes whose themeAdState is "Y" go through InterstitialAdActivity with the
                // market URL and name; others open the market directly.
                if ("Y".equals(themeAdState)) {
                    Intent intent = new Intent(MainActivity.this, InterstitialAdActivity.class);
                    intent.putExtra("themeMarketUrl", themeMarketUrl);
                    intent.putExtra("themeName", themeName);
                    startActivity(intent);
                } else {
                    CommonUtil.goMarket(MainActivity.this, themeMarketUrl, themeName);
                }
                
                // The view count is reported after navigation, whichever path was taken, and its
                // response and errors are ignored.
                try {
                    NetworkDataServiceHelper.addContentsViewCount(SharedPreferencesUtil.getAuthToken(MainActivity.this), 
                            contentsId, new AstronRespParseHandler(AstronAddEditableNunericFieldValueModel.class) {
                        @Override
                        public void onSuccess(AstronRespBaseModel baseModel) {
                        }
                        
                        @Override
                        public void onFailure(AstronException e) {
                        }
                    });
                } catch (AstronException e) {
                } 
            }
        });
        
        // Applies a cascade animation to the list's children.
        viewHolder.mainListView.setLayoutAnimation(AnimationUtil.getListCascadeLayoutAnimationController());
    }
    
    /**
     * Runs through UiHandler when data or bitmaps arrive. It refreshes the rows, sets a new
     * adapter when none can be unwrapped, and then syncs the loading view.
     */
    private void updateInterface() {
        viewHolder.getMainListAdapter().notifyDataSetChanged();
        
        if(viewHolder.getMainListAdapter() == null) {
            viewHolder.mainListView.setAdapter(new MainListAdapter(this, itemProvider));
        } else if(!isRenew) {
            viewHolder.getMainListAdapter().notifyDataSetChanged();
        }
        
        updateLoadingPopView();
    }
    
    private void updateLoadingPopView() {
        // The loading view tracks whether the provider has a request running.
        if(itemProvider.isRunning()) {
            showLoadingPopView();
        } else {
            hideLoadingPopView();
        }
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        
        // A missing menuLink extra yields -1, and a value that matches no case opens nothing.
        int menuLink = intent.getIntExtra("menuLink", -1);
        
        // Each list case opens ThemeListActivity with an actionType and a page title, and the
        // content-type cases add a themeTypeId of tm, ip, wg or rc. The intent parameter is reused
        // for the new intent, and setIntent is not called.
        switch (menuLink) {
            case Constants.MENU_LINK_INTENT_VALUE_NEW :
                intent = new Intent(this, ThemeListActivity.class);
                intent.putExtra("actionType", "ACTION_THEMETYPE_NEW");
                intent.putExtra("pageTitle", getString(R.string.page_title_0001));
                startActivity(intent);
                break;
            case Constants.MENU_LINK_INTENT_VALUE_HOT :
                 intent = new Intent(this, ThemeListActivity.class);
                 intent.putExtra("actionType", "ACTION_THEMETYPE_HOT");
                 intent.putExtra("pageTitle", getString(R.string.page_title_0002));
                 startActivity(intent);
                 break;
            case Constants.MENU_LINK_INTENT_VALUE_FREE :
                 intent = new Intent(this, ThemeListActivity.class);
                 intent.putExtra("actionType", "ACTION_THEMETYPE_FREE");
                 intent.putExtra("pageTitle", getString(R.string.page_title_0003));
                 startActivity(intent);
                 break;
            case Constants.MENU_LINK_INTENT_VALUE_THEME:
                 intent = new Intent(this, ThemeListActivity.class);
                 intent.putExtra("actionType", "ACTION_THEMETYPE_CONTENTS");
                 intent.putExtra("pageTitle", getString(R.string.page_title_0004));
                 intent.putExtra("themeTypeId", "tm");
                 startActivity(intent);
                 break;
            case Constants.MENU_LINK_INTENT_VALUE_ICONPACK:
                 intent = new Intent(this, ThemeListActivity.class);
                 intent.putExtra("actionType", "ACTION_THEMETYPE_CONTENTS");
                 intent.putExtra("pageTitle", getString(R.string.page_title_0005));
                 intent.putExtra("themeTypeId", "ip");
                 startActivity(intent);
                 break;
            case Constants.MENU_LINK_INTENT_VALUE_WIDGET:
                 intent = new Intent(this, ThemeListActivity.class);
                 intent.putExtra("actionType", "ACTION_THEMETYPE_CONTENTS");
                 intent.putExtra("pageTitle", getString(R.string.page_title_0006));
                 intent.putExtra("themeTypeId", "wg");
                 startActivity(intent);
                 break;
            case Constants.MENU_LINK_INTENT_VALUE_CATEGORY:
                 intent = new Intent(this, CategoryActivity.class);
                 startActivity(intent);
                 break;
            case Constants.MENU_LINK_INTENT_VALUE_INFO:
                 intent = new Intent(this, SettingMainActivity.class);
                 startActivity(intent);
                 break;
            case Constants.MENU_LINK_INTENT_VALUE_RECOMMENDED:
                intent = new Intent(this, ThemeListActivity.class);
                intent.putExtra("actionType", "ACTION_THEMETYPE_CONTENTS");
                intent.putExtra("pageTitle", getString(R.string.page_title_0007));
                intent.putExtra("themeTypeId", "rc");
                startActivity(intent);
                break;
        }
    }
    
    private void requestItems(){
        // The provider fetches the next page with the stored auth token. The loading view is
        // updated right after, so it shows if the provider already reports a running request.
        itemProvider.requestItems(SharedPreferencesUtil.getAuthToken(this));
        updateLoadingPopView();
    }
    
    /**
     * Reports the provider's paging state to PagingController: pages remain while isFullPage is
     * false, a request is in progress while isRunning is true, and nextPage goes through
     * requestItems.
     */
    public class ThemeListPagingController extends PagingController {
        @Override
        public boolean isPageRemaining() {
            return !itemProvider.isFullPage();
        }
        
        @Override
        public boolean isPageRequesting() {
            return itemProvider.isRunning();
        }
        
        @Override
        public void nextPage() {
            requestItems();
        }
    }
    
    private class UiHandler extends Handler {
        /**
         * Message codes start above 1024. The update message is 1025, the loading view's 1026.
         */
        private static final int MESSAGE_DEFAULT = 1024;
        private static final int MESSAGE_UPDATE_INTERFACE = MESSAGE_DEFAULT + 1;
        private static final int MESSAGE_UPDATE_LOADING_POP_VIEW = MESSAGE_DEFAULT + 2;
        
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            
            // Runs on the main thread, and codes other than the two below are ignored.
            switch (msg.what) {
                case MESSAGE_UPDATE_INTERFACE :
                    updateInterface();
                break;
                case MESSAGE_UPDATE_LOADING_POP_VIEW :
                    updateLoadingPopView();
                break;
            }
        }
    }

    /**
     * Holds the list view and unwraps its adapter.
     */
    private class ViewHolder {
        public ListView mainListView;
                
        public BaseAdapter getMainListAdapter() {
            BaseAdapter adapter = null;
            
            try {
                // With a header attached, ListView returns its adapter wrapped in a
                // HeaderViewListAdapter. A list with no adapter yet gives null here, and the
                // NullPointerException from unwrapping it is caught, so the method returns null.
                HeaderViewListAdapter wrappedAdapter = (HeaderViewListAdapter) mainListView.getAdapter();
                adapter = (BaseAdapter)wrappedAdapter.getWrappedAdapter();
            } catch(NullPointerException e) {
            }
            
            return adapter;
        }
    }
    
    /**
     * Data and bitmap arrivals both trigger a UI refresh through the handler. A failure only updates
     * the loading view, so the list does not ask again for an image that failed. Specific data is
     * only logged.
     */
    private class ItemReceiveListener implements OnItemReceiveListener {
        /**
         * The tag joins the activity's tag with this class's simple name, for example
         * MainActivity.ItemReceiveListener.
         */
        private final String TAG = MainActivity.TAG + "." + ItemReceiveListener.class.getSimpleName();
        
        @Override
        public void onItemDataReceived(int itemSize, int page, int pageSize, long totalItemSize) {
            // The refresh is posted through the handler rather than run here, so it happens on the
            // main thread.
            messageHandler.sendEmptyMessage(UiHandler.MESSAGE_UPDATE_INTERFACE);
            StackLog.d(TAG, String.format("onItemDataReceived: itemSize: %d, page: %d, pageSize: %d, totalItemSize: %d", 
                    itemSize, page, pageSize, totalItemSize));
        }

        @Override
        public void onItemBitmapReceived(int position) {
            // Each arrived bitmap triggers a refresh of the whole list.
            messageHandler.sendEmptyMessage(UiHandler.MESSAGE_UPDATE_INTERFACE);
            StackLog.v(TAG, "onItemBitmapReceived");
        }

        @Override
        public void onSpecificDataReceived(int id, Object data) {
            StackLog.d(TAG, String.format("onSpecificDataReceived: id: %d, data: %s", id, data));
        }
        
        @Override
        public void onItemReceivingFailed(AstronException e) {
            // Updates only the loading view, not the rows.
            messageHandler.sendEmptyMessage(UiHandler.MESSAGE_UPDATE_LOADING_POP_VIEW);
            StackLog.e(TAG, e);
        }
    }
}
