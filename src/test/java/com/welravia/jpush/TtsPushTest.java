/*
 * Checks the text-to-speech calls that CommModule forwards to the TTSInstance singleton, and the
 * JPush alias and notification set-up done by FromRNData and JpushNotifictionUtil. The TTS tests
 * share TTSInstance's static player, so stopPauseAndResumeReachThePlayer clears it by reflection
 * before it starts. The push tests read state that JPushInterface keeps in static fields: alias,
 * lastSequence and builders.
 */
package com.welravia.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.app.ffcs.pkg.communication.CommModule;
import com.app.ffcs.tts.TTSInstance;
import com.facebook.react.bridge.ReactApplicationContext;
import com.sinovoice.hcicloudsdk.common.tts.TtsSynthSyllable;
import com.sinovoice.hcicloudsdk.player.PlayerEvent;
import com.sinovoice.hcicloudsdk.player.TTSPlayerListener;
import com.welravia.jpush.utils.FromRNData;
import com.welravia.jpush.utils.JpushNotifictionUtil;
import com.welravia.jpush.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class TtsPushTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final ReactApplicationContext context = new ReactApplicationContext(app);

    @Test
    public void playCallsBackEndAfterPlaying() {
        List<Object> answers = new ArrayList<>();
        TTSInstance.getInstance().setContext(app);
        CommModule module = new CommModule(context);
        module.playCloundTTS("tts.cloud.wangjing", "你好", args -> answers.add(args[0]));
        module.playCloundTTS("tts.cloud.wangjing", "再见", args -> answers.add(args[0]));
        // Nothing arrives synchronously; the end is delivered through the main looper.
        assertEquals(0, answers.size());
        shadowOf(Looper.getMainLooper()).idle();
        // Two plays in a row yield a single END in total once the looper has run.
        assertEquals("[END]", answers.toString());
    }

    @Test
    public void stopPauseAndResumeReachThePlayer() {
        List<PlayerEvent> events = new ArrayList<>();
        // Clears the static player so stopCloundTTS runs before any play has created one, and it
        // must not fail.
        ReflectionHelpers.setStaticField(TTSInstance.class, "player", null);
        new CommModule(context).stopCloundTTS();
        TTSInstance.getInstance().setContext(app);
        // Only state changes are recorded; the other listener methods stay empty.
        TTSInstance.getInstance().playCloundTTS("tts.cloud.wangjing", "你好", new TTSPlayerListener() {
            public void onPlayerEventStateChange(PlayerEvent e) {
                events.add(e);
            }

            public void onPlayerEventProgressChange(PlayerEvent e, int a, int b, int c) {
            }

            public void onPlayerEventProgressChange(PlayerEvent e, int a, int b, String s, TtsSynthSyllable t) {
            }

            public void onPlayerEventPlayerError(PlayerEvent e, int code) {
            }

            public void onPlayerEventSeek(PlayerEvent e, int pos) {
            }
        });
        CommModule module = new CommModule(context);
        module.pauseCloundTTS();
        module.resumeCloundTTS();
        module.stopCloundTTS();
        // Every CommModule call reaches the same player. Its listener sees BEGIN from the play,
        // then PAUSE, RESUME and STOP in call order.
        assertEquals("[BEGIN, PAUSE, RESUME, STOP]", events.toString());
    }

    @Test
    public void userIdIsSavedAndBecomesThePushAlias() {
        FromRNData module = new FromRNData(context);
        // The sequence is static and other calls may already have moved it, so the test reads it
        // before acting.
        int sequence = TagAliasOperatorHelper.sequence;
        module.setUserInfo("u1");
        assertEquals("u1", app.getSharedPreferences(SPUtils.FILE_NAME, 0).getString("userId", null));
        assertEquals("u1", JPushInterface.alias);
        // setUserInfo sets the alias with exactly the next sequence number.
        assertEquals(sequence + 1, JPushInterface.lastSequence);
        module.deletAlias();
        assertNull(JPushInterface.alias);
    }

    @Test
    public void customNotificationRegistersItsLayout() {
        // The notification is registered under builder id 7. The value 11 comes back as
        // statusBarDrawable, while 12 is passed but not checked here.
        JpushNotifictionUtil.customPushNotification(app, 7, R.layout.push_notification, 11, 12);
        CustomPushNotificationBuilder builder = JPushInterface.builders.get(7);
        assertEquals(R.layout.push_notification, builder.layout);
        // The icon, title and text ids are fixed by the util and don't come from the arguments.
        assertEquals(R.id.icon, builder.iconId);
        assertEquals(R.id.title, builder.titleId);
        assertEquals(R.id.text, builder.textId);
        assertEquals(11, builder.statusBarDrawable);
    }
}
