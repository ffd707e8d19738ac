package app.chat.cache;

import android.content.Context;

import com.quatelin.baselibs.util.Log;
import com.quatelin.request.OnQueryMemberTypeCallback;
import com.quatelin.request.RequestJniMonthlyFee;

/**
 * The man's member type (normal or one of the monthly fee kinds). It is asked of the server on
 * the first read and kept until release; until the answer comes a read gives the last known
 * type (a normal member at first).
 */
public class MemberStatusManager {

    private static final String TAG = MemberStatusManager.class.getSimpleName();

    private static MemberStatusManager instance;

    private Context context;
    private RequestJniMonthlyFee.MemberType memberType = RequestJniMonthlyFee.MemberType.NORMAL_MEMBER;
    private boolean queried = false;

    private MemberStatusManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized MemberStatusManager newInstance(Context context) {
        if (instance == null) {
            instance = new MemberStatusManager(context);
        }
        return instance;
    }

    /**
     * Null until newInstance has been called.
     */
    public static MemberStatusManager getInstance() {
        return instance;
    }

    public synchronized RequestJniMonthlyFee.MemberType getMemberType() {
        if (!queried) {
            queried = true;
            queryMemberType();
        }
        return memberType;
    }

    private void queryMemberType() {
        RequestJniMonthlyFee.QueryMemberType(new OnQueryMemberTypeCallback() {
            @Override
            public void OnQueryMemberType(boolean isSuccess, String errno, String errmsg, int vip_type, String vip_name) {
                synchronized (MemberStatusManager.this) {
                    if (isSuccess) {
                        memberType = RequestJniMonthlyFee.intToMemberType(vip_type);
                    } else {
                        // Asked again on the next read.
                        queried = false;
                        Log.e(TAG, "QueryMemberType fail, errno: " + errno + ", errmsg: " + errmsg);
                    }
                }
            }
        });
    }

    /**
     * Forgets the kept type, so the next read asks the server again.
     */
    public synchronized void release() {
        queried = false;
        memberType = RequestJniMonthlyFee.MemberType.NORMAL_MEMBER;
    }
}
