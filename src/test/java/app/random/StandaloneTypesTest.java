package app.random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.media.AudioFocusRequest;
import android.media.AudioManager;

import app.media.applovin.AudioFocusHelper;
import app.media.applovin.PlayerAccess;
import app.media.applovin.PlayerEventDispatch;
import app.media.applovin.PlayerEventDispatchExtra;
import app.media.applovin.PlayerStateEvents;
import app.sync.Mutex;

import com.applovin.exoplayer2.an;
import com.applovin.exoplayer2.q_2;
import com.applovin.exoplayer2.k.t_2;

import java.util.concurrent.ThreadLocalRandom;

import media.DataSpecUtil;
import media.MetadataUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StandaloneTypesTest {

    @Test
    public void threadLocalRandomSourceStaysInItsRanges() {
        ThreadLocalRandomSource random = new ThreadLocalRandomSource();
        for (int i = 0; i < 200; i++) {
            int n = random.nextIntInRange(-3, 4);
            assertTrue(n >= -3 && n < 4);
            long l = random.nextLongInRange(Long.MAX_VALUE - 2, Long.MAX_VALUE);
            assertTrue(l >= Long.MAX_VALUE - 2 && l < Long.MAX_VALUE);
            assertTrue(random.nextLongBelow(5) < 5);
            double d = random.nextDoubleBelow(0.5);
            assertTrue(d >= 0 && d < 0.5);
        }
        assertSame(ThreadLocalRandom.current(), random.asRandom());
        assertThrows(IllegalArgumentException.class, () -> random.nextIntInRange(4, 4));
        assertThrows(IllegalArgumentException.class, () -> random.nextLongBelow(0));
    }

    @Test
    public void playerEventsDispatchThroughTheirCalls() {
        an.b_2 eventTime = new an.b_2();
        an.d_2 listener = new an.d_2();
        PlayerEventDispatch.onPlaybackStateChanged(eventTime, 3);
        PlayerEventDispatch.onPositionDiscontinuity(eventTime, new an.e_2(), new an.e_2(), 1);
        PlayerEventDispatch.onEvents(eventTime, new an(), new an.c_2());
        PlayerEventDispatchExtra.onCommandsUpdated(listener, new an.a_2());
        PlayerEventDispatchExtra.onIsPlayingUpdated(listener, true);
        PlayerStateEvents.onPlayingChanged(new q_2.a_2(), true);

        q_2 player = new q_2();
        assertSame(player.b(), PlayerAccess.getAudioAttributes(player));
        assertNotNull(DataSpecUtil.toDataSpec(new t_2.b_2()));
        assertTrue(MetadataUtil.emptyMetadata(null).isEmpty());

        AudioFocusRequest request = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT).build();
        assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT, AudioFocusHelper.newBuilder(request).build().getFocusGain());
    }

    @Test
    public void mutexDefaultsDropTheOwnerByMaskAndRefuseSuperCalls() {
        Object[] seen = new Object[1];
        Mutex mutex = new Mutex() {
            public Object lock(Object owner, coroutine.Continuation<? super lang.Unit> continuation) {
                seen[0] = owner;
                return owner;
            }

            public boolean tryLock(Object owner) {
                seen[0] = owner;
                return owner == null;
            }

            public boolean isLocked() {
                return false;
            }

            public void unlock(Object owner) {
                seen[0] = owner;
            }

            public boolean holdsLock(Object owner) {
                return false;
            }

            public select.SelectClause<Object, Mutex> getOnLock() {
                return null;
            }
        };
        assertTrue(Mutex.MutexDefaults.tryLockDefaults(mutex, "owner", 1, null));
        assertFalse(Mutex.MutexDefaults.tryLockDefaults(mutex, "owner", 0, null));
        assertEquals("owner", Mutex.MutexDefaults.lockDefaults(mutex, "owner", null, 2, null));
        Mutex.MutexDefaults.unlockDefaults(mutex, "owner", 1, null);
        assertEquals(null, seen[0]);
        assertThrows(UnsupportedOperationException.class, () -> Mutex.MutexDefaults.unlockDefaults(mutex, "owner", 0, new Object()));
    }
}
