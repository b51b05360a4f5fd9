/*
 * Shows an image from a chat message behind a cover view and deletes the message after a held
 * countdown. A long press hides the cover and starts a handler that decrements the number in a
 * text view once a second. Lifting the finger, or the counter reaching zero, asks
 * ImageBurnPresenter to delete the message, and the presenter then calls deleteMessage, which
 * closes the host. The widget is the presenter's view and forwards every IView callback to the
 * host set through setWidgetView. All touch, gesture and timer callbacks share the isLoop flag on
 * the main thread.
 */
package com.app.message.imageburn;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.GestureDetectorCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.activity.persenter.ImagePresenter;
import com.app.activity.persenter.Presenter;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.bean.MessageItemB;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.app.util.MLog;
import com.example.messagewidget.R;

public class ImageBurnWidget extends BaseWidget implements IImageBurnView
{

    /**
     * Host view set through setWidgetView; it stays null until then, and every IView callback here
     * forwards to it.
     */
    private IImageBurnWidgetView iview;

    private TextView txtView_time_count;

    private ImageView imgView_burn, imgView_wall;

    private ImagePresenter imgPresenter;

    private ImageBurnPresenter presenter;

    private Drawable burn_drawable;

    private MessageItemB itemB;

    private GestureDetectorCompat detectorCompat;

    /**
     * True while the countdown runs. The long press sets it, and lifting the finger or reaching
     * zero clears it before deleting, so each countdown deletes the message once.
     */
    private boolean isLoop;

    public ImageBurnWidget(Context context)
    {
        super(context);
    }

    public ImageBurnWidget(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ImageBurnWidget(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onCreateContent()
    {
        loadLayout(R.layout.layout_imgburn);
        imgPresenter = new ImagePresenter(0);
        // A long-clickable view consumes the down event in its own touch handling even though the
        // listener below returns false for it. Later move and up events then keep reaching the
        // listener, so the detector can report a long press.
        setLongClickable(true);
        txtView_time_count = (TextView) findViewById(R.id.txtView_time_count);
        imgView_burn = (ImageView) findViewById(R.id.imgView_burn);
        imgView_wall = (ImageView) findViewById(R.id.imgView_wall);
        detectorCompat = new GestureDetectorCompat(getContext(), new GestureDetector.OnGestureListener()
        {

            @Override
            public boolean onSingleTapUp(MotionEvent e)
            {
                return true;
            }

            @Override
            public void onShowPress(MotionEvent e)
            {
                MLog.e("GestureDetectorCompat", "onShowPress");
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
            {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e)
            {
                // The guard stops a repeated long press from starting a second countdown while one
                // runs. The first tick is sent at once, and the cover view is hidden to reveal the
                // image.
                if (!isLoop)
                {
                    isLoop = true;
                    handTimeCount.sendEmptyMessage(1);
                    imgView_wall.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
            {
                return false;
            }

            @Override
            public boolean onDown(MotionEvent e)
            {
                MLog.e("GestureDetectorCompat", "onDown");
                return false;
            }
        });
        setOnTouchListener(new OnTouchListener()
        {
            
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Lifting the finger during a countdown stops it and deletes the message. Clearing
                // isLoop first makes the pending tick stop without deleting a second time.
                if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    if (isLoop)
                    {
                        isLoop = false;
                        presenter.deleteMessage(itemB.getChat_id());
                    }
                }
                // Every event still goes to the detector, which is what recognizes the long press.
                return detectorCompat.onTouchEvent(event);
            }
        });
    }

    @Override
    public void netUnable()
    {
        iview.netUnable();
    }

    @Override
    public void netUnablePrompt()
    {
        iview.netUnablePrompt();
    }

    @Override
    public void startRequestData()
    {
        iview.startRequestData();
    }

    @Override
    public void requestDataFinish()
    {
        iview.requestDataFinish();
    }

    @Override
    public void requestDataFail(String msg)
    {
        iview.requestDataFail(msg);
    }

    @Override
    public void setWidgetView(IView iview)
    {
        // The host must implement IImageBurnWidgetView, or this cast throws ClassCastException.
        this.iview = (IImageBurnWidgetView) iview;
    }

    @Override
    protected void onAfterCreate()
    {
        // Loading starts after creation; the presenter answers synchronously through
        // getDataSuccess.
        presenter.getImgData();
    }

    @Override
    protected void addViewAction()
    {
    }

    @Override
    public Presenter getPresenter()
    {
        if (imgPresenter == null)
        {
            presenter = new ImageBurnPresenter(this);
        }
        return presenter;
    }

    /**
     * Content starting with http is loaded through the image presenter, and the host's loading
     * state stays on until the callback runs; a false result reports a load failure. Any other
     * content is parsed as a URI and set directly, with no loading state.
     */
    @Override
    public void getDataSuccess(MessageItemB itemB)
    {
        // Kept so the countdown and touch paths can delete this message by its chat_id.
        this.itemB = itemB;
        if (!TextUtils.isEmpty(itemB.getContent())
                && itemB.getContent().startsWith("http"))
        {
            startRequestData();
            imgPresenter.displayImageWithCacheable(itemB.getContent(),
                    imgView_burn, new RequestDataCallback<Boolean>()
                    {

                        @Override
                        public void dataCallback(Boolean obj)
                        {
                            requestDataFinish();
                            if (!obj)
                            {
                                requestDataFail("加载图片失败");
                            }
                        }
                    });
        }
        else
        {
            Uri uri = Uri.parse(itemB.getContent());
            imgView_burn.setImageURI(uri);
        }
    }

    /**
     * The chat id is not used here; the presenter calls this right after sending the delete, and
     * the widget just closes its host.
     */
    @Override
    public void deleteMessage(String chat_id)
    {
        finish();
    }

    @Override
    public void finish()
    {
        iview.finish();
    }

    /**
     * Ticks on the looper of the thread that built the widget, re-posting itself one second later.
     * Each tick parses the counter text as an integer, so the layout's starting text must be a
     * whole number. Starting from 5, the display shows 4, 3, 2, 1, 0 at one-second steps, and the
     * tick after 0 deletes the message about five seconds after the press.
     */
    private Handler handTimeCount = new Handler()
    {
        public void handleMessage(Message msg)
        {
            if (txtView_time_count != null)
            {
                int i = Integer.parseInt(txtView_time_count.getText()
                        .toString());
                if (i > 0 && isLoop)
                {
                    txtView_time_count.setText(--i + "");
                    handTimeCount.sendEmptyMessageDelayed(1, 1000);
                }
                else
                {
                    // Reached when the counter is at zero or isLoop was already cleared; only the
                    // first case still deletes.
                    if (isLoop)
                    {
                        isLoop = false;
                        presenter.deleteMessage(itemB.getChat_id());
                    }
                }
            }
        }
    };

    /**
     * Returns the backing bitmap for a BitmapDrawable, renders a NinePatchDrawable at its
     * intrinsic size into a new bitmap, and returns null for any other type.
     */
    Bitmap drawable2Bitmap(Drawable drawable)
    {
        Bitmap bitmap = null;
        if (drawable instanceof BitmapDrawable)
        {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        }
        else if (drawable instanceof NinePatchDrawable)
        {
            // Opaque drawables get RGB_565, which has no alpha channel; anything else needs
            // ARGB_8888 to keep transparency.
            bitmap = Bitmap
                    .createBitmap(
                            drawable.getIntrinsicWidth(),
                            drawable.getIntrinsicHeight(),
                            drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                                    : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            drawable.draw(canvas);
        }
        return bitmap;
    }
}
