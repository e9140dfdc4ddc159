package com.galmetra.android.defaults.activity.tam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.tam.ui.TamActivityNoJoinActivity;
import com.galmetra.android.defaults.activity.tam.ui.TamActivitySignActivity;
import com.galmetra.android.defaults.activity.tam.ui.TamActivitySignEmptyAppFragment;
import com.galmetra.android.defaults.activity.tam.ui.TamTransferActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Signing in: the scanned activity code (QrcResultDispenseCenter) opens TamActivitySignActivity
 * with the activity's id; an open sign without a photo is signed at once and the result shows
 * the rank and the score earned.
 */
@RunWith(RobolectricTestRunner.class)
public class TamSignTest {

    @Rule
    public final TamStart.Started start = new TamStart.Started();

    @Test
    public void aMemberSignsTheOpenSignAndSeesTheRank() throws Exception {
        TamActivitySignActivity sign = Robolectric.buildActivity(TamActivitySignActivity.class,
                new Intent().putExtra("activityId", "act1")).setup().get();

        TamStart.until(() -> sign.findViewById(R.id.tam_activity_sign_result_fragment_ranking_tv) != null);
        String rank = ((TextView) sign.findViewById(R.id.tam_activity_sign_result_fragment_ranking_tv)).getText().toString();
        String score = ((TextView) sign.findViewById(R.id.tam_activity_sign_result_fragment_score_tv)).getText().toString();
        assertTrue(rank, rank.contains("2"));
        assertTrue(score, score.contains("2"));
        assertEquals("当前活动:班组安全生产训练营",
                ((TextView) sign.findViewById(R.id.tam_activity_sign_result_fragment_activityname)).getText().toString());
    }

    @Test
    public void aNonMemberIsAskedToJoinAndAnActivityWithNoOpenSignShowsTheEmptyPage() throws Exception {
        TamActivitySignActivity notMine = Robolectric.buildActivity(TamActivitySignActivity.class,
                new Intent().putExtra("activityId", "act4")).setup().get();
        Intent join = TamStart.next(notMine);
        assertEquals(TamActivityNoJoinActivity.class.getName(), join.getComponent().getClassName());

        TamActivitySignActivity none = Robolectric.buildActivity(TamActivitySignActivity.class,
                new Intent().putExtra("activityId", "act2")).setup().get();
        TamStart.until(() -> none.getSupportFragmentManager()
                .findFragmentById(R.id.tam_activity_sign_fragment_container) instanceof TamActivitySignEmptyAppFragment);
    }

    @Test
    public void aPhotoSignWhosePictureWaitsForTransferOpensTheTransferPage() throws Exception {
        TamActivitySignActivity sign = Robolectric.buildActivity(TamActivitySignActivity.class,
                new Intent().putExtra("activityId", "act3")).setup().get();
        Intent transfer = TamStart.next(sign);
        assertEquals(TamTransferActivity.class.getName(), transfer.getComponent().getClassName());
        assertEquals("sign4", transfer.getStringExtra("signId_transfer"));
    }
}
