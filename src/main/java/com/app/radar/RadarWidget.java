/*
 * Shows nearby users as round avatars scattered around the screen centre of a radar view, opens a
 * detail panel when one is tapped, and clears the radar when the device is shaken or the user
 * switches by hand. A fixed pool of up to ten avatar views from the layout moves between
 * imgUnusedList and mapImgUsed. getRandomPosition picks a ring radius and angle and rejects spots
 * overlapping rectangles in mapRect; showNearby then places the next pooled view there and loads
 * its image. The shared image listener reveals loaded avatars and returns failed ones to the pool.
 * getPresenter must run before any method using presenter, and initImages (via onResume) before
 * showNearby or hasView.
 */
package com.app.radar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.activity.persenter.Presenter;
import com.app.model.RuntimeData;
import com.app.model.ShakeMonitor;
import com.app.model.protocol.bean.RadarUserB;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.app.util.MLog;
import com.app.util.Util;
import com.app.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.lanbetia.radar.R;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

public class RadarWidget extends BaseWidget implements Animation.AnimationListener,
        IRadarView, ShakeMonitor.IShakeObserver {

    /**
     * Static map request centred on the configured latitude and longitude; onAfterCreate fills the
     * two %d placeholders with half the screen width and height, and the result is logged when
     * MLog.debug is set.
     */
    private String map_url = "http://api.map.baidu.com/staticimage?center="
            + RuntimeData.getInstance().getAppConfig().latitude_longitude
            + "&width=%d&height=%d&zoom=12&dpiType=ph&scale=2";

    private RadarPresenter presenter = null;
    private IRadarWidgetView iview = null;

    /**
     * Keyed by user uid: the rectangle each placed avatar occupies, checked by getRandomPosition
     * so that new avatars do not overlap.
     */
    HashMap<String, Rect> mapRect = new HashMap<String, Rect>();
    /**
     * Maps a uid to the pooled view showing that user; onAnimationEnd empties it back into
     * imgUnusedList.
     */
    HashMap<String, CircleImageView> mapImgUsed = new HashMap<String, CircleImageView>();
    /**
     * Holds the last URL requested for each view, so that failures or cancellations from an
     * earlier request on a recycled view are ignored.
     */
    HashMap<View, String> mapImgUri = new HashMap<View, String>();
    /**
     * Pool of free avatar views. initImages creates it once, and it is null before that, so
     * methods reading it need onResume to have run.
     */
    LinkedList<CircleImageView> imgUnusedList;
    /**
     * These sizes are in dip. onAfterCreate converts them into the pixel fields below, which hold
     * these raw numbers until then.
     */
    private int itemWDIP = 60;
    private int itemHDIP = 60;
    private int myAvatarHDIP = 60;
    private int myAvatarWDIP = 60;
    private int itemW = itemWDIP;
    private int itemH = itemHDIP;
    private int myAvatarH = 90;
    private int myAvatarW = 90;
    private int topH = 0;
    private int bottomH = 0;
    private int statusBarH = 0;
    int W;
    int H;
    /**
     * Number of avatar views found by initImages; also the exclusive upper bound for random ring
     * steps.
     */
    private int pageItemCount = 0;
    /**
     * Pixel gap between successive rings, recomputed by initRadarScale once the pool size is
     * known.
     */
    private int radarScale = itemW;
    private AnimationSet aAnimation = null;
    private AnimationSet aShakeRight = null;
    private AnimationSet aShakeLeft = null;
    private ImageLoadingListener imgLoadingListener = null;
    /**
     * Lets showShakeHelp fire at most once, from either showNearby or an avatar tap.
     */
    private boolean isShowShakeHelp = true;
    /**
     * Set by onRestart and cleared by onResume, so a restart keeps the avatars already placed
     * instead of resetting them.
     */
    private boolean isOnRestart = false;
    private LinearLayout viewDetail = null;
    private RelativeLayout viewRadar = null;
    private ShakeMonitor shakeMonitor = null;
    private CircleImageView imgMine = null;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * True after an avatar tap until the next reset. While it is set, getRandomPoint ignores the
     * requested ring and picks one at random.
     */
    private boolean isClick = false;
    private CircleImageView imgCurrent = null;
    private CircleImageView imgLargAvatar;
    private Bitmap bmpDefaultAvatar = null;
    DisplayImageOptions options;
    ProgressBar pb;
    private RadarView radarView;

    public RadarWidget(Context context) {
        super(context);
    }

    public RadarWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadarWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setWidgetView(IView iview) {
        // The cast throws ClassCastException unless the view implements IRadarWidgetView; every
        // forwarding callback below uses this field.
        this.iview = (IRadarWidgetView) iview;
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.radar_widget);
    }

    @Override
    protected void onAfterCreate() {
        // The loading, empty and failed states all show the default round avatar. Images are kept
        // in memory only and decoded as RGB_565.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.avatar_default_round)
                .showImageForEmptyUri(R.drawable.avatar_default_round)
                .showImageOnFail(R.drawable.avatar_default_round)
                .cacheInMemory(true).cacheOnDisk(false).considerExifParams(false)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        // Full display size in pixels; the radar centre is taken as W/2, H/2 rather than from the
        // view's own size.
        W = this.getResources().getDisplayMetrics().widthPixels;
        H = this.getResources().getDisplayMetrics().heightPixels;
        // The title bar height is 44dp plus 5 extra pixels; at 3x density that is 137 px.
        topH = (int) (Util.dip2px(getContext(), 44) + 5);
        bottomH = (int) Util.dip2px(getContext(), 44);
        statusBarH = getStatusBarHeight(getContext());
        itemW = (int) Util.dip2px(getContext(), itemWDIP);
        itemH = (int) Util.dip2px(getContext(), itemHDIP);
        myAvatarH = (int) Util.dip2px(getContext(), myAvatarHDIP);
        myAvatarW = (int) Util.dip2px(getContext(), myAvatarWDIP);
        map_url = String.format(map_url, W / 2, H / 2);
        radarView = (RadarView) findViewById(R.id.view_radar_scan);
        radarView.setScan(true);
        if (MLog.debug) {
            MLog.e(getClass().getSimpleName().toString(), map_url);
        }

        imgMine = (CircleImageView) findViewById(R.id.cimg_nearby_avatar_mine);
        imgMine.setBorder(getResources().getColor(R.color.mainColor), 2);

        viewDetail = (LinearLayout) findViewById(R.id.nearby_linearlayout_userdetail);
        viewRadar = (RelativeLayout) findViewById(R.id.nearby_relativelayout_radar);

        // Pop-in effect that fades in while growing from 10% to full size about the view centre,
        // over 500 ms. It is shared by every avatar and the large detail avatar and has no
        // listener.
        aAnimation = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.1f, 1.0f, 0.1f,
                1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation aalpha = new AlphaAnimation(0.0f, 1.0f);
        aAnimation.addAnimation(aalpha);
        aAnimation.addAnimation(scaleAnimation);
        aAnimation.setDuration(500);

        // Both shake sets slide the whole radar one screen width out to the left or right and
        // report to this widget, so onAnimationEnd clears the avatars when the slide finishes.
        Interpolator aInt = new AccelerateInterpolator();
        aShakeLeft = new AnimationSet(true);
        TranslateAnimation aTranLeft = new TranslateAnimation(0, -W, 0, 0);

        aShakeLeft.setInterpolator(aInt);
        aShakeLeft.setDuration(500);
        aShakeLeft.addAnimation(aTranLeft);
        aShakeLeft.setAnimationListener(this);

        aShakeRight = new AnimationSet(true);
        TranslateAnimation aTranRight = new TranslateAnimation(0, W, 0, 0);
        aShakeRight.setInterpolator(aInt);
        aShakeRight.setDuration(500);
        aShakeRight.addAnimation(aTranRight);
        aShakeRight.setAnimationListener(this);
        // Shake events arrive at shake(). The monitor is started in onResume and stopped on pause,
        // on stop, and while the detail panel is open.
        shakeMonitor = new ShakeMonitor(getContext(), this);
        bmpDefaultAvatar = Util.getBitmapFromResource(getContext(),
                R.drawable.avatar_default_round);
    }

    @Override
    public Presenter getPresenter() {
        // Creates a new presenter on every call and keeps the latest one; presenter-dependent
        // methods throw NullPointerException until this has run.
        presenter = new RadarPresenter(this);
        return presenter;
    }

    @Override
    protected void addViewAction() {
        // The listener is built once and shared by all avatar loads, so it identifies the affected
        // view only through its arguments.
        if (null == imgLoadingListener) {
            imgLoadingListener = new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view,
                                            FailReason failReason) {
                    // Only a failure for the URL last assigned to this view counts; an older
                    // request on a recycled view is dropped.
                    if (imageUri != null && imageUri.equals(mapImgUri.get(view))) {
                        imgLoadFail(view);
                    }
                }

                @Override
                public void onLoadingComplete(String imageUri, View view,
                                              Bitmap loadedImage) {
                    // A null tag means the view was recycled or failed in the meantime, so it is
                    // left hidden.
                    if (view.getTag() != null) {
                        view.setVisibility(VISIBLE);
                        view.startAnimation(aAnimation);
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    if (imageUri != null && imageUri.equals(mapImgUri.get(view))) {
                        imgLoadFail(view);
                    }
                }
            };

        }
    }

    @Override
    public void showMyAvatar() {
        // Acts only when the own avatar is hidden, so a visible avatar is not reloaded.
        if (imgMine.getVisibility() == GONE) {
            showMyAvatarInRadar(true);
        }
    }

    private void showMyAvatarInRadar(boolean isShow) {
        if (isShow) {
            // The own avatar is loaded and shown only when the presenter reports it as approved;
            // otherwise it stays hidden.
            if (presenter.isMyAvatarAuth()) {
                imageLoader.displayImage(presenter.getMyAvatarUrl(), imgMine,
                        options);
                if (isShow)
                    imgMine.setVisibility(VISIBLE);
            } else {
                imgMine.setVisibility(GONE);
            }
        } else {
            imgMine.setVisibility(GONE);
        }
    }

    @Override
    public void showNearby(final RadarUserB user) {
        // Counts the pooled views already in use. For example, with 10 views and 7 free, currIndex
        // is 3 and the new avatar goes on ring 4, so later arrivals sit farther out.
        int currIndex = pageItemCount - imgUnusedList.size();
        // When the pool is exhausted the user is dropped, and the first time this happens the
        // shake hint is shown.
        if (imgUnusedList.size() <= 0) {
            if (isShowShakeHelp) {
                isShowShakeHelp = false;
                showShakeHelp();
            }
            return;
        }

        Point point = getRandomPosition(currIndex + 1, user.getUid());
        // (0,0) is treated as no free spot: the user is skipped and no view leaves the pool.
        if (point.x == 0 && point.y == 0) {
            return;
        }
        imgCurrent = imgUnusedList.removeFirst();
        String img = presenter.getUrl(user.getSmall_avatar());
        // The uid tag is the key into mapRect and mapImgUsed. The image listener only reveals and
        // animates a view that still has a tag, so a view cleared in the meantime stays hidden; it
        // is set before displayImage, whose callback may run at once for a cached image.
        imgCurrent.setTag(user.getUid());
        mapImgUri.put(imgCurrent, img);
        imageLoader.displayImage(img, imgCurrent, options, imgLoadingListener);

        // The margins put the view's top-left corner at the chosen point inside the
        // RelativeLayout.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(itemW,
                itemH);
        lp.addRule(RelativeLayout.ALIGN_LEFT);
        lp.addRule(RelativeLayout.ALIGN_TOP);

        lp.leftMargin = point.x;
        lp.topMargin = point.y;
        imgCurrent.setLayoutParams(lp);

        // A tap returns the view to the pool at once, hides it and resets its image, then opens
        // the detail panel for this user and hides the own avatar.
        imgCurrent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowShakeHelp) {
                    isShowShakeHelp = false;
                    showShakeHelp();
                }
                CircleImageView cimgView = (CircleImageView) v;
                isClick = true;
                mapRect.remove(cimgView.getTag());
                mapImgUsed.remove(cimgView.getTag());
                imgUnusedList.add(cimgView);
                cimgView.setVisibility(GONE);
                cimgView.setImageResource(R.drawable.avatar_default_round);
                showUserDetailed(user);
                imgMine.setVisibility(GONE);
            }
        });
        // Recorded so that onAnimationEnd can later return this view to the pool.
        mapImgUsed.put(user.getUid(), imgCurrent);
    }

    /**
     * Divides the larger usable half-extent by the pool size to get the ring spacing. Take 3x
     * density on a 1080x1920 screen, with 180 px items, topH 137, bottomH 132 and statusBarH 72: w
     * = (1080-180)/2-180 = 270 and h = (1920-137-132-180)/2-72 = 663. The larger, 663, is chosen,
     * so ten views give radarScale 66. An empty pool keeps the previous value and avoids division
     * by zero.
     */
    private void initRadarScale() {
        if (imgUnusedList.size() == 0)
            return;
        int w = (W - itemW) / 2 - itemW;
        int h = (H - topH - bottomH - itemH) / 2 - statusBarH;
        if (w <= h) {
            radarScale = h / imgUnusedList.size();
        } else {
            radarScale = w / imgUnusedList.size();
        }

    }

    // Reads the internal status bar height dimen by reflection; falls back to 20.
    private int getStatusBarHeight(Context context) {
        // The fallback is used as a pixel count, with no dip conversion.
        int statusBarHeight = 20;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources()
                    .getDimensionPixelSize(x);

        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * Tries up to 3000 random points on ring scaleStep. A point is accepted when it passes
     * isInShowScreen and its itemW x itemH box overlaps no rectangle in mapRect; that box is then
     * stored under cacheKey.
     */
    private Point getRandomPosition(int scaleStep, String cacheKey) {
        Point point = new Point();
        Rect rt = new Rect();
        boolean isCanUse = true;
        for (int index = 0; index < 3000; index++) {
            getRandomPoint(point, scaleStep);
            if (isInShowScreen(point)) {
                isCanUse = true;
                if (mapRect.size() == 0) {
                    rt.set(point.x, point.y, point.x + itemW, point.y + itemH);
                }
                Iterator<Map.Entry<String, Rect>> iter = mapRect.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<String, Rect> entry = iter.next();
                    Rect rect = entry.getValue();
                    rt.set(point.x, point.y, point.x + itemW, point.y + itemH);
                    if (Rect.intersects(rt, rect)) {
                        point.set(0, 0);
                        isCanUse = false;
                        break;
                    }
                }
                if (isCanUse) {
                    // The returned point is shifted up and left by half the item size; the
                    // rectangle stored just below keeps the unshifted corner.
                    point.x -= itemW/2;
                    point.y -= itemH/2;
                    mapRect.put(cacheKey, rt);
                    break;
                }
            }
        }
        // If the last attempt collided, the search restarts on a random ring from 1 to
        // pageItemCount-1.
        if (isCanUse == false) {
            point = this.getRandomPosition(
                    this.getRandomNum(1, pageItemCount), cacheKey);
        }
        return point;
    }

    /**
     * Accepts x from half an item to one item short of the right edge. Accepts y from below the
     * title and status bars down to above the bottom bar, less one item height and twice the
     * status bar height.
     */
    private boolean isInShowScreen(Point point) {
        boolean result = false;
        if (point.x >= itemW / 2 && point.x <= W - itemW
                && point.y >= (topH + statusBarH)
                && point.y <= H - bottomH - itemH - statusBarH * 2) {
            result = true;
        }
        return result;
    }

    /**
     * The radius is one item width plus scaleStep ring gaps. With radarScale 66 and itemW 180,
     * step 2 gives r = 312 px, and the point lies that far from the screen centre at a random
     * angle.
     */
    private void getRandomPoint(Point p, int scaleStep) {
        int i = scaleStep;
        if (isClick) {
            i = getRandomNum(1, pageItemCount);
        }
        int r = radarScale * i + itemW;

        int X0 = W / 2;
        int Y0 = H / 2;
        // getRandomNum(0, 359) yields a whole number from 0 to 358, which is passed to cos and sin
        // unchanged.
        double angle = this.getRandomNum(0, 359);
        p.x = (int) (Math.cos(angle) * r) + X0;
        p.y = (int) (Math.sin(angle) * r) + Y0;

    }

    /**
     * Returns a whole number from min to max - 1, because Math.random() is always below 1; for
     * example, (1, 10) gives 1..9. Equal bounds return min.
     */
    private int getRandomNum(int min, int max) {
        return (int) (Math.random() * (max - min) + min);
    }

    /**
     * Runs only once: a non-null pool means the views were already collected, so later onResume
     * calls keep the current pool.
     */
    void initImages() {
        if (null != imgUnusedList) {
            return;
        } else {
            imgUnusedList = new LinkedList<CircleImageView>();
        }
        CircleImageView rimage1 = (CircleImageView) findViewById(R.id.cimg_nearby1);
        CircleImageView rimage2 = (CircleImageView) findViewById(R.id.cimg_nearby2);
        CircleImageView rimage3 = (CircleImageView) findViewById(R.id.cimg_nearby3);
        CircleImageView rimage4 = (CircleImageView) findViewById(R.id.cimg_nearby4);
        CircleImageView rimage5 = (CircleImageView) findViewById(R.id.cimg_nearby5);
        CircleImageView rimage6 = (CircleImageView) findViewById(R.id.cimg_nearby6);
        CircleImageView rimage7 = (CircleImageView) findViewById(R.id.cimg_nearby7);
        CircleImageView rimage8 = (CircleImageView) findViewById(R.id.cimg_nearby8);
        CircleImageView rimage9 = (CircleImageView) findViewById(R.id.cimg_nearby9);
        CircleImageView rimage10 = (CircleImageView) findViewById(R.id.cimg_nearby10);
        imgLargAvatar = (CircleImageView) findViewById(R.id.cimg_nearby_avatar_detail);
        // Views missing from the layout are skipped, so the pool and pageItemCount can be smaller
        // than ten.
        if (null != rimage1) {
            imgUnusedList.add(rimage1);
        }
        if (null != rimage2) {
            imgUnusedList.add(rimage2);
        }
        if (null != rimage3) {
            imgUnusedList.add(rimage3);
        }
        if (null != rimage4) {
            imgUnusedList.add(rimage4);
        }
        if (null != rimage5) {
            imgUnusedList.add(rimage5);
        }
        if (null != rimage6) {
            imgUnusedList.add(rimage6);
        }
        if (null != rimage7) {
            imgUnusedList.add(rimage7);
        }
        if (null != rimage8) {
            imgUnusedList.add(rimage8);
        }
        if (null != rimage9) {
            imgUnusedList.add(rimage9);
        }
        if (null != rimage10) {
            imgUnusedList.add(rimage10);
        }
        pageItemCount = imgUnusedList.size();
        for (CircleImageView view : imgUnusedList) {
            view.setBorder(0xffececec, 2);
        }
        // The ring spacing depends on the pool size, so it is computed after the pool is filled.
        initRadarScale();

    }

    @Override
    public void onStop() {
        if (shakeMonitor != null) {
            shakeMonitor.stop();
        }
    }

    @Override
    public void onPause() {
        presenter.onPause();
        if (shakeMonitor != null) {
            shakeMonitor.stop();
        }
    }

    @Override
    public void onResume() {
        // Collects the pool on the first resume; this must come before onAnimationEnd below, which
        // adds to the pool.
        initviewInfo();
        if (shakeMonitor != null) {
            shakeMonitor.start();
        }
        isClick = false;
        // On a fresh resume, placed avatars are cleared and scanning is re-enabled; after
        // onRestart the existing avatars are kept.
        if (!isOnRestart) {
            onAnimationEnd(null);
        }
        isOnRestart = false;
        presenter.onResume();
        // Reloads the own avatar on each resume but, unlike showMyAvatarInRadar, does not set it
        // visible.
        if (presenter.isMyAvatarAuth()) {
            imageLoader.displayImage(presenter.getMyAvatarUrl(), imgMine,
                    options);
        } else {
            imgMine.setVisibility(GONE);
        }

    }

    @Override
    public void onRestart() {
        isOnRestart = true;
    }

    void initviewInfo() {

        initImages();
    }

    @Override
    public boolean hasView() {
        // Reports whether a free avatar view remains; throws NullPointerException before
        // initImages has run.
        boolean result = true;
        if (imgUnusedList.size() == 0) {
            result = false;
        }
        return result;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shows the large avatar with the default bitmap and the pop-in effect while the big image
     * loads, then fills in age and distance. It wires two buttons: pass just closes the panel, and
     * ring closes it and calls presenter.great with the user's uid.
     */
    private void showUserDetailed(final RadarUserB user) {
        showUserDetailedPannel(true);
        imgLargAvatar.setVisibility(VISIBLE);
        imgLargAvatar.setImageBitmap(bmpDefaultAvatar);
        imgLargAvatar.startAnimation(aAnimation);
        String img = presenter.getUrl(user.getBig_avatar());
        imageLoader.displayImage(img, imgLargAvatar, options);
        TextView age = (TextView) findViewById(R.id.txt_nearby_age);

        if (null != age) {
            String strAge = getResString(R.string.nearby_age);
            age.setText(user.getAge() + " " + strAge);
        }
        TextView distince = (TextView) findViewById(R.id.txt_nearby_user_distance);
        if (null != distince) {
            distince.setText(user.getDistance());
        }

        ImageView pass = (ImageView) findViewById(R.id.img_nearby_user_pass);

        if (null != pass) {
            // The listeners are replaced on every call, so they always refer to the user shown
            // last.
            pass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imgLargAvatar.setVisibility(GONE);
                    showUserDetailedPannel(false);
                }
            });
        }

        ImageView ring = (ImageView) findViewById(R.id.img_nearby_user_ring);

        if (null != ring) {
            ring.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showUserDetailedPannel(false);
                    imgLargAvatar.setVisibility(GONE);
                    presenter.great(user.getUid());
                }
            });
        }

    }

    /**
     * Switches between the detail panel and the radar. While the details show, shake detection,
     * scanning and the radar sweep are stopped and the own avatar is hidden; closing the panel
     * restores them.
     */
    private void showUserDetailedPannel(boolean showUser) {
        if (showUser) {
            shakeMonitor.stop();
            presenter.setCanScan(false);
            if (viewDetail != null) {
                viewDetail.setVisibility(VISIBLE);
            }
            if (viewRadar != null) {
                viewRadar.setVisibility(GONE);
            }
            showMyAvatarInRadar(false);
            if (radarView != null) {
                radarView.setScan(false);
            }
        } else {
            shakeMonitor.start();
            presenter.setCanScan(true);
            if (viewDetail != null) {
                viewDetail.setVisibility(GONE);
            }
            if (viewRadar != null) {
                viewRadar.setVisibility(VISIBLE);
            }
            showMyAvatarInRadar(true);
            if (radarView != null) {
                radarView.setScan(true);
            }
        }
    }

    /**
     * While the radar is visible, the failed view returns to the pool with its tag and map entries
     * cleared; views already pooled are skipped so none is added twice. While the detail panel
     * covers the radar, the view instead shows the default avatar and animates in.
     */
    private void imgLoadFail(View v) {
        Log.e("LoadFail", "ImageLoadFail");
        CircleImageView imgView = (CircleImageView) v;
        if (viewRadar.getVisibility() == VISIBLE) {
            if (imgUnusedList.contains(imgView)) {
                return;
            }
            mapRect.remove(imgView.getTag());
            mapImgUsed.remove(imgView.getTag());
            imgView.setTag(null);
            imgUnusedList.add(imgView);
        } else {
            imgView.setImageResource(R.drawable.avatar_default_round);
            imgView.startAnimation(aAnimation);
        }

    }

    @Override
    public void shake(final int direction) {
        presenter.setCanScan(false);
        aAnimation.cancel();
        if (direction == 3) {
            viewRadar.startAnimation(aShakeLeft);
        } else {
            viewRadar.startAnimation(aShakeRight);
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Returns every placed avatar to the pool hidden and untagged, so pending image callbacks
        // for them leave them hidden. onResume also calls this directly with null.
        Iterator<Map.Entry<String, CircleImageView>> iter = mapImgUsed.entrySet()
                .iterator();
        while (iter.hasNext()) {
            Map.Entry<String, CircleImageView> entry = iter.next();
            CircleImageView img = entry.getValue();
            img.setVisibility(GONE);
            img.setTag(null);
            imgUnusedList.add(img);
        }
        mapImgUsed.clear();
        mapRect.clear();
        isClick = false;
        presenter.setCanScan(true);

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * These callbacks only forward to the view set by setWidgetView and throw if none was set.
     */
    @Override
    public void greatSuccess(String msg) {
        iview.greatSuccess(msg);
    }

    @Override
    public void greatFirst(String msg) {
        iview.greatFirst(msg);
    }

    @Override
    public void greatFail(String msg) {
        iview.greatFail(msg);
    }

    protected String getResString(int resId) {
        return getResources().getString(resId);
    }

    @Override
    public void netUnable() {
        iview.netUnable();
    }

    @Override
    public void netUnablePrompt() {
        iview.netUnablePrompt();
    }

    @Override
    public void startRequestData() {
        iview.startRequestData();
    }

    @Override
    public void requestDataFinish() {
        iview.requestDataFinish();
    }

    @Override
    public void requestDataFail(String msg) {
        iview.requestDataFail(msg);
    }

    @Override
    public void showShakeHelp() {
        iview.showShakeHelp();
    }

    /**
     * Closes an open detail panel first, then runs the same left slide as a shake and shows the
     * shake hint.
     */
    public void changeByHand() {
        if (viewDetail != null) {
            if (viewDetail.getVisibility() == VISIBLE) {
                showUserDetailedPannel(false);
            }
        }
        shake(3);
        showShakeHelp();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes a back key press only to close an open detail panel; otherwise it returns false
        // so the key is handled elsewhere.
        boolean result = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (viewDetail != null) {
                    if (viewDetail.getVisibility() == VISIBLE) {
                        showUserDetailedPannel(false);
                        result = true;
                    }
                }
            }
        }
        return result;
    }

}
