/*
 * Opens each activity the app's manifest lists, after a real login, and gathers every failure into
 * one list so one broken screen does not hide the rest. For each screen, handOver builds the
 * "param" extra and any temp data the screen reads, and the activity is set up with Robolectric.
 * missingViews then reads the Java sources of the screen's classes and of the app widgets inside
 * it. It takes the ids that ownLookups finds and checks each one against the views actually
 * inflated. A second test clicks the two VipActivity avatar buttons and checks the intents they
 * start.
 */
package com.minotix.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.app.activity.YFBaseActivity;
import com.app.controller.ControllerFactory;
import com.app.controller.IAppController;
import com.app.model.form.Form;
import com.app.model.form.PhotoForm;
import com.app.model.form.UIDForm;
import com.app.model.form.WebForm;
import com.app.ui.BaseActivity;
import com.app.model.protocol.Yf_YuanFensP;
import com.app.model.protocol.bean.MessageItemB;
import com.app.model.protocol.bean.PushB;
import com.app.model.protocol.bean.YfcategoriesB;
import com.app.yuanfenzhishu.util.CategoryIdForm;
import com.app.yuanfenzhishu.util.YFZSUtil;
import com.google.gson.Gson;
import com.minotix.main.AppRunner;
import com.minotix.main.R;
import com.minotix.main.TestTCApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.BackendServer;

/**
 * Every activity the manifest registers opens, logged in through the app's own login screen, with
 * what the app's routes hand it, and comes up with its views: every view that its own code and
 * its widgets' code look up by id is in its layout.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void everyScreenOpensWithItsViews() throws Exception {
        AppRunner app = new AppRunner();
        BackendServer server = TestTCApplication.server;
        // Logs in as seeded user 8 with the seed password through the login screen, so every
        // screen below opens with a logged-in user.
        String uid = server.seededUids().get(8);
        LoginActivity login = app.start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.edittext_login_account)).setText(uid);
        ((EditText) login.findViewById(R.id.edittext_login_password)).setText(BackendServer.SEED_PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(app.settleUntil(() -> ControllerFactory.getUserController().isLogin()));

        List<String> problems = new ArrayList<String>();
        // GET_ACTIVITIES fills activities with every activity declared in the manifest.
        ActivityInfo[] screens = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        for (ActivityInfo info : screens) {
            Class<? extends Activity> cls = Class.forName(info.name).asSubclass(Activity.class);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
            Bundle param = new Bundle();
            // Each screen is about seeded user 0, a different account from the one logged in.
            param.putSerializable("param", handOver(cls, server.seededUids().get(0)));
            intent.putExtras(param);
            try {
                // setup runs the activity through creation, start and resume, so views set up in
                // any of those steps exist before the checks.
                Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
                app.settle(100);
                ViewGroup content = activity.findViewById(android.R.id.content);
                // A screen that put nothing into android.R.id.content is reported.
                if (content.getChildCount() == 0) {
                    problems.add(cls.getSimpleName() + ": no content");
                }
                // Checked twice: the activity covers lookups made by its own classes, and the
                // content tree covers lookups made by app widget classes inside it.
                missingViews(activity, cls.getSimpleName(), problems);
                missingViews(content, cls.getSimpleName(), problems);
            } catch (Throwable e) {
                problems.add(cls.getSimpleName() + ": " + e);
                e.printStackTrace();
            }
        }
        // Comparing with the empty string makes a failure print every problem, one per line.
        assertEquals("", String.join("\n", problems));
    }

    /** The avatar page's two buttons open the camera and the gallery. */
    @Test
    public void vipAvatarButtonsOpenCameraAndAlbum() {
        VipActivity vip = new AppRunner().start(VipActivity.class);
        vip.findViewById(R.id.btn_present_vip_avatar_from_camera).performClick();
        // The camera button must start an image-capture intent, and the album button a pick
        // intent.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(vip).getNextStartedActivity().getAction());
        vip.findViewById(R.id.btn_present_vip_avatar_from_album).performClick();
        assertEquals(Intent.ACTION_PICK, shadowOf(vip).getNextStartedActivity().getAction());
    }

    /** What the app's routes hand the screens that read a form or temp data; returns the form. */
    private static Form handOver(Class<?> cls, String uid) {
        IAppController app = ControllerFactory.getAppController();
        // WebActivity is given the backend's about page to load.
        if (cls == WebActivity.class) {
            WebForm web = new WebForm();
            web.setUrl(TestTCApplication.server.url() + "/m/about");
            return web;
        }
        if (cls == com.app.activity.PhotoActivity.class) {
            PhotoForm photo = new PhotoForm();
            photo.setUid(uid);
            return photo;
        }
        // The category list is static state that the question screen reads. Its single entry has
        // id 1, matching the form's category id.
        if (cls == YFChooseQuestionActivity.class) {
            YfcategoriesB category = new Gson().fromJson("{\"id\":\"1\",\"title\":\"生活习惯\"}",
                    YfcategoriesB.class);
            YFZSUtil.lYfcategoriesB = new ArrayList<YfcategoriesB>(Collections.singletonList(category));
            CategoryIdForm form = new CategoryIdForm();
            form.setCategoryId(1);
            return form;
        }
        // These three screens read temp data set on the app controller under these keys. Because
        // these branches do not return, they still get the UIDForm below.
        if (cls == ImgBurnActivity.class) {
            MessageItemB burn = new MessageItemB();
            burn.setChat_id("1");
            burn.setContent_type("image_burn");
            burn.setContent(TestTCApplication.server.url() + "/files/none");
            app.setTempData("imgburn_msg", burn);
            app.setTempData("imgburn_msg_uid", uid);
        } else if (cls == YfScoreActivity.class) {
            app.setTempData("yf_yuanfens", new Gson().fromJson("{\"yuanfens\":[]}", Yf_YuanFensP.class));
        } else if (cls == PushDialogActivity.class) {
            app.setTempData("push_dialog", new Gson().fromJson("{\"title\":\"推送\",\"desc\":\"推送内容\"}",
                    PushB.class));
        }
        // Every screen not returned for above gets a UIDForm for the given user.
        UIDForm form = new UIDForm();
        form.setUid(uid);
        return form;
    }

    /** Ids findViewById looks up in the own views of the code (no other view before the call). */
    private static List<String> ownLookups(String code) {
        // For each match the code steps back over whitespace from the start of findViewById. The
        // id is kept when no '.' comes before it, or when the '.' follows this. For example,
        // 'findViewById(R.id.a)' and 'this.findViewById(R.id.a)' keep a, while
        // 'view.findViewById(R.id.b)' drops b, because b is looked up in another view.
        List<String> ids = new ArrayList<String>();
        Matcher m = LOOKUP.matcher(code);
        while (m.find()) {
            int i = m.start() - 1;
            while (i >= 0 && Character.isWhitespace(code.charAt(i))) {
                i--;
            }
            if (i < 0 || code.charAt(i) != '.' || code.substring(0, i).trim().endsWith("this")) {
                ids.add(m.group(1));
            }
        }
        return ids;
    }

    /**
     * Matches findViewById with an R.id argument and allows whitespace inside the brackets. Group
     * 1 is the id name.
     */
    private static final Pattern LOOKUP = Pattern.compile("\\bfindViewById\\(\\s*R\\.id\\.(\\w+)\\s*\\)");

    /**
     * The ids the app's own code of o looks up in o's own views (findViewById without another view
     * before it) that o's views lack; in a view tree, the same for every app widget in it.
     */
    private static void missingViews(Object o, String screen, List<String> problems) throws Exception {
        // Children are handled first, so every app widget in the tree has its own lookups checked
        // against its own subtree.
        if (o instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) o).getChildCount(); i++) {
                missingViews(((ViewGroup) o).getChildAt(i), screen, problems);
            }
        }
        // Walks up the class chain while the class name starts with com., stopping at the two base
        // activities and at everything above them.
        for (Class<?> c = o.getClass(); c.getName().startsWith("com.") && c != BaseActivity.class
                && c != YFBaseActivity.class; c = c.getSuperclass()) {
            // The source path is relative to the working directory. Any $ suffix is removed so an
            // inner class reads its outer class's file: com.app.Foo$Bar becomes
            // src/main/java/com/app/Foo.java.
            File source = new File("src/main/java/" + c.getName().replaceAll("\\$.*", "").replace('.', '/') + ".java");
            if (!source.exists()) {
                // Classes with no source file here are skipped, and continue still moves on to the
                // superclass.
                continue;
            }
            for (String name : ownLookups(new String(Files.readAllBytes(source.toPath()), StandardCharsets.UTF_8))) {
                // Reflection on R.id turns the name into its id. A name absent from R.id throws,
                // and the caller records that as a problem.
                int id = R.id.class.getField(name).getInt(null);
                // An activity searches its whole window, while a view searches only itself and its
                // descendants.
                View found = o instanceof Activity ? ((Activity) o).findViewById(id) : ((View) o).findViewById(id);
                if (found == null) {
                    problems.add(screen + ": " + c.getSimpleName() + " looks up R.id." + name + ", not in its layout");
                }
            }
        }
    }
}
