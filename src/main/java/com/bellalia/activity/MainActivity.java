/*
 * Runs the app's main screen, where a bottom bar of radio buttons and text buttons swaps fragments
 * in and out of one container, and some choices open separate activities instead. Each fragment is
 * created on first use and kept in a field, so later replace calls reuse the same instance. The
 * cart and personal-centre buttons check a stored login id. When it is empty they open the login
 * screen and remember the pressed view, and onActivityResult clicks that view again once a login
 * succeeds. Other screens steer this one through onNewIntent with a "Jump" extra, while a startup
 * location request stores the first fix in the application object and announces it by broadcast.
 */
package com.bellalia.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.bellalia.R;
import com.bellalia.Transparent.SystemBarTintManager;
import com.bellalia.fregment.FragmentPage1;
import com.bellalia.fregment.FragmentPage2;
import com.bellalia.fregment.FragmentPage4;
import com.bellalia.fregment.FragmentPageFlowers;
import com.bellalia.fregment.ShopCartPage5;
import com.bellalia.pattern.MyApplication;
import com.bellalia.widget.BaseFragmentActivity;

/**
 * 1、切换不同的Fragment
 * 2、java文件里面进行点击监听页面的切换
 * 3、广播去刷新首页数据
 */
public class MainActivity extends BaseFragmentActivity implements AMapLocationListener, Runnable {
    private RadioGroup bottomRg;
    private RadioButton rbOne, rbThree, rbFound,rblogistics, radiobutton;
    private ImageView quick_flowers;
    private TextView classification, shoppingcart, personalcenter;
    /**
     * Holds element 1 of getDisplayHightAndWightPx and is used as the screen width; the bottom bar
     * and the quick-flowers button are both sized from it.
     */
    private int home_width;
    private RelativeLayout homebottom;
    private AMapLocation aMapLocation;
    private LocationManagerProxy aMapLocManager = null;
    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always toasts, because the current time minus 0 is far above 2000.
     */
    private long mExitTime;
    /**
     * Preferences file "id". A missing or empty "id" key is read as logged out everywhere in this
     * class.
     */
    private SharedPreferences Loginid;
    private SystemBarTintManager tintManager;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    /**
     * The fragments stay null until first shown and are then reused. A non-null mShopCartPage5
     * also changes what the rbThree case does.
     */
    private FragmentPage1 mFragmentPage1;
    private FragmentPage2 mFragmentPage2;
    private FragmentPage4 mFragmentPage4;
    private FragmentPageFlowers mFragmentPageFlowers;
    private ShopCartPage5 mShopCartPage5;
    /** 要求登录的按钮(购物车、个人中心), 登录后再点一次 */
    private View loginFrom;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tintManager = new SystemBarTintManager(MainActivity.this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.black);
        Loginid = getSharedPreferences("id", MODE_PRIVATE);
        home_width = MyApplication.getInstance().getDisplayHightAndWightPx()[1];
        homebottom = (RelativeLayout) findViewById(R.id.homebottom);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) homebottom.getLayoutParams();
        // The bar is one seventh of the width as high: on a 1080 px wide screen, 1080 / 7 = 154 px
        // after integer division.
        layoutParams.height = home_width / 7;
        layoutParams.width = home_width;
        homebottom.setLayoutParams(layoutParams);
        rbOne = (RadioButton) findViewById(R.id.rbOne);
        rbThree = (RadioButton) findViewById(R.id.rbThree);
        rbFound = (RadioButton) findViewById(R.id.rbFound);
        rblogistics = (RadioButton) findViewById(R.id.rblogistics);
        initView();
        // Runs after homebottom is found, because Location posts its timeout on that view.
        Location();
    }
    @Override
    protected String setTakingData() {
        // 首页home页面
        return  "鲜花易买家Home页面";
    }
    /**
     * 有网络时开始定位，10秒后停止
     */
    private void Location() {
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connManager.getActiveNetworkInfo();// 检查网络
        // With no active network, no location is requested and no timeout is posted.
        if (activeNetInfo != null) {
            aMapLocManager = LocationManagerProxy.getInstance(this);
            aMapLocManager.requestLocationUpdates("lbs", -1, 10.0f, this);
            // After 10 seconds run() calls stopLocation. If a fix already stopped it, the field is
            // null and that call only clears it again.
            homebottom.postDelayed(this, 10000);
        }
    }

    private void stopLocation() {
        if (aMapLocManager != null) {
            // destory is the proxy's own method name. The field is nulled afterwards, so a second
            // call skips the proxy.
            aMapLocManager.destory();
        }
        aMapLocManager = null;
    }

    /**
     * 初始界面
     */
    private void initView() {
        // The home fragment fills the container at startup.
        radiobutton = rbOne;
        if (mFragmentPage1 == null) {
            mFragmentPage1 = new FragmentPage1();
        }
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction().replace(R.id.fragement_main, mFragmentPage1);
        fragmentTransaction.commit();


        bottomRg = (RadioGroup) findViewById(R.id.bottomRg);
        bottomRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // rbTwo and rbThree open activities and leave the container as it is. The other
                // cases replace its fragment.
                switch (checkedId) {
                    case R.id.rbOne:
                        radiobutton = rbOne;
                        tintManager = new SystemBarTintManager(MainActivity.this);
                        tintManager.setStatusBarTintEnabled(true);
                        tintManager.setStatusBarTintResource(R.color.black);
                        if (mFragmentPage1 == null) {
                            mFragmentPage1 = new FragmentPage1();
                        }
                        fragmentManager = getSupportFragmentManager();
                        fragmentTransaction = fragmentManager.beginTransaction().replace(R.id.fragement_main, mFragmentPage1);
                        fragmentTransaction.commit();
                        break;
                    case R.id.rbTwo://进入类别的首页
                        Intent intent = new Intent(MainActivity.this, ClassificationActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.rbThree://进入购物车
                    // Once pageCar has run, mShopCartPage5 stays non-null for the activity's life,
                    // so checking rbThree never opens ShopCartActivity again.
                    if (mShopCartPage5 == null) {// pageCar 已在本页显示购物车时不再另开
                        Intent intent1 = new Intent(MainActivity.this, ShopCartActivity.class);
                        startActivity(intent1);
                    }
                    break;
                    case R.id.rbFound://鲜花
                        rbFound.setChecked(true);
                        if (mFragmentPageFlowers == null) {
                            mFragmentPageFlowers = new FragmentPageFlowers();
                        }
                        fragmentManager = getSupportFragmentManager();
                        fragmentTransaction = fragmentManager.beginTransaction().replace(R.id.fragement_main, mFragmentPageFlowers);
                        fragmentTransaction.commit();
                        break;
                    case R.id.rblogistics://个人中心
                        radiobutton = rblogistics;
                        tintManager = new SystemBarTintManager(MainActivity.this);
                        tintManager.setStatusBarTintEnabled(true);
                        tintManager.setStatusBarTintResource(R.color.black);
                        if (mFragmentPage4 == null) {
                            mFragmentPage4 = new FragmentPage4();
                        }
                        fragmentManager = getSupportFragmentManager();
                        fragmentTransaction = fragmentManager.beginTransaction().replace(R.id.fragement_main, mFragmentPage4);
                        fragmentTransaction.commit();
                        break;

                }
            }
        });
        quick_flowers = (ImageView) findViewById(R.id.quick_flowers);
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) quick_flowers.getLayoutParams();
        // A square of one fifth of the width minus 10 dp: at 1080 px and 3x density that is 216 −
        // 30 = 186 px per side.
        layoutParams1.height = home_width / 5 - MyApplication.getInstance().dp2px(10);
        layoutParams1.width = home_width / 5 - MyApplication.getInstance().dp2px(10);
        quick_flowers.setLayoutParams(layoutParams1);
        quick_flowers.setOnClickListener(new View.OnClickListener() {//鲜花直送

            @Override
            public void onClick(View v) {
                tintManager = new SystemBarTintManager(MainActivity.this);
                tintManager.setStatusBarTintEnabled(true);
                tintManager.setStatusBarTintResource(R.color.black);
                radiobutton = rbFound;
                // If rbFound was not already checked, this fires the group listener's rbFound
                // case, which creates and commits the flowers fragment first. The null check below
                // then finds it, and the same instance is committed again.
                rbFound.setChecked(true);
                if (mFragmentPageFlowers == null) {
                    mFragmentPageFlowers = new FragmentPageFlowers();
                }
                fragmentManager = getSupportFragmentManager();
                fragmentTransaction = fragmentManager.beginTransaction().replace(R.id.fragement_main, mFragmentPageFlowers);
                fragmentTransaction.commit();

            }
        });
        classification = (TextView) findViewById(R.id.classification);//类别按钮
        classification.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, ClassificationActivity.class);
                startActivity(intent);
            }
        });
        shoppingcart = (TextView) findViewById(R.id.shoppingcart);//购物车按钮
        shoppingcart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged out means the stored id is absent or empty.
                boolean loggedOut=Loginid.getString("id", "").equals("");
                if (!loggedOut) {
                    Intent intent = new Intent(MainActivity.this, ShopCartActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    // Remembers the pressed view; request code 2 is what onActivityResult matches
                    // to click it again.
                    loginFrom = v;
                    startActivityForResult(intent, 2);
                }
            }
        });
        personalcenter = (TextView) findViewById(R.id.personalcenter);
        personalcenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean loggedOut=Loginid.getString("id", "").equals("");
                if (!loggedOut) {
                    // Checking rblogistics also runs the listener's rblogistics case, which
                    // commits FragmentPage4 and resets the status bar tint before the replace
                    // below.
                    rblogistics.setChecked(true);
                    if (mFragmentPage4 == null) {
                        mFragmentPage4 = new FragmentPage4();
                    }
                    fragmentManager = getSupportFragmentManager();
                    fragmentTransaction = fragmentManager.beginTransaction().replace(R.id.fragement_main, mFragmentPage4);
                    fragmentTransaction.commit();
                } else {
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    loginFrom = v;
                    startActivityForResult(intent, 2);
                }
            }
        });
    }

    /**
     * 监听首页页面转跳
     */
    public void pageListener() {
        // Shows the home fragment, then checks rbOne. The check reruns the listener's rbOne case,
        // which commits the same instance and resets the tint.
        if (mFragmentPage1 == null) {
            mFragmentPage1 = new FragmentPage1();
        }
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction().replace(R.id.fragement_main, mFragmentPage1);
        fragmentTransaction.commit();
        rbOne.setChecked(true);
    }

    /**
     * 跳转购物车页面
     */
    public void pageCar() {
        // The cart fragment must exist before rbThree is checked. The listener's rbThree case then
        // sees it as non-null and does not also open ShopCartActivity.
        if (mShopCartPage5 == null) {
            mShopCartPage5 = new ShopCartPage5();
        }
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction().replace(R.id.fragement_main, mShopCartPage5);
        fragmentTransaction.commit();
        rbThree.setChecked(true);
    }

    /**
     * Used by onNewIntent for code "300". Checking rblogistics afterwards reruns the listener's
     * case, which commits the same cached FragmentPage4.
     */
    private void pageCenter() {
        if (mFragmentPage4 == null) {
            mFragmentPage4 = new FragmentPage4();
        }
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction().replace(R.id.fragement_main, mFragmentPage4);
        fragmentTransaction.commit();
        rblogistics.setChecked(true);
    }

    /**
     * Used for code "400". It marks rbFound as current, and the check at the end reruns the
     * listener's rbFound case with the cached fragment.
     */
    public void pageHour() {
        radiobutton = rbFound;
        if (mFragmentPageFlowers == null) {
            mFragmentPageFlowers = new FragmentPageFlowers();
        }
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction().replace(R.id.fragement_main, mFragmentPageFlowers);
        fragmentTransaction.commit();
        rbFound.setChecked(true);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Two back presses within 2000 ms end the process: a press at t=10000 shows the
                // toast, and a second at t=11500 gives 1500 ≤ 2000 and exits.
                if ((System.currentTimeMillis() - mExitTime) > 2000) {
                    MyApplication.getInstance().Toast(this, "在按一次退出程序!");
                    mExitTime = System.currentTimeMillis();
                } else {
                    System.exit(0);
                }
                break;
            case KeyEvent.KEYCODE_MENU:
                // The menu key is consumed: handled stays true and the base class never sees it.
                break;
            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }
        return handled;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 登录(或注册)成功后打开用户要进的页面
        if (requestCode == 2 && loginFrom != null && !Loginid.getString("id", "").equals("")) {
            loginFrom.performClick();
        }
        // Cleared in every case, so a cancelled login cannot replay a click on a later result.
        loginFrom = null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Known codes are "200" for the cart, "500" for home, but only with LoginOut true, "300"
        // for the personal centre and "400" for flowers. A null or unknown value does nothing,
        // because equals is called on the literal.
        String type = intent.getStringExtra("Jump");
        if ("200".equals(type)) {
            pageCar();
        } else if ("500".equals(type)) {
            boolean loginout = intent.getBooleanExtra("LoginOut", false);
            if (loginout) {
                pageListener();
            }
        } else if ("300".equals(type)) {
            radiobutton = rblogistics;
            pageCenter();
        } else if ("400".equals(type)) {//点击了鲜花
            pageHour();
        }
    }

    /**
     * The four android LocationListener callbacks do nothing here; only the AMapLocation overload
     * below acts on a fix.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onLocationChanged(AMapLocation aLocation) {
        if (aLocation != null) {
            aMapLocation = aLocation;
            Bundle locBundle = aLocation.getExtras();
            Double geoLat = aLocation.getLatitude();
            Double geoLng = aLocation.getLongitude();
            // Stored as "longitude,latitude", longitude first; for example "116.39,39.9".
            MyApplication.getInstance().setLocation(geoLng + ","
                    + geoLat);
            String desc = locBundle.getString("desc");
            // Splits the description on single spaces and keeps the last piece, so "A B C" stores
            // "C". A description with no space is stored whole.
            String[] segments = desc.split("\\ ");
            String lastSegment = segments[segments.length - 1];
            MyApplication.getInstance().setLocation_name(lastSegment);// 取地址描述的最后一段
            // Tells receivers registered for "Fragmentpage1-shop" that a new location and place
            // name are stored.
            Intent intent = new Intent("Fragmentpage1-shop");
            sendBroadcast(intent);
            // Updates stop after the first non-null fix, so the 10-second timeout only matters
            // when no fix arrives.
            stopLocation();
        }

    }
    @Override
    public void run() {
        // Target of the postDelayed call in Location, ending location updates 10 seconds after
        // they start.
        stopLocation();
    }
}
