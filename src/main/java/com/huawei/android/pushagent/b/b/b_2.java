/*
 * Worker thread: fetches a record via f.a using the a_2 holder's d and b(), falls back to new e(d)
 * on null, hands it back to the holder only if V() holds, and otherwise or on exceptions just
 * logs.
 */
package com.huawei.android.pushagent.b.b;

import com.huawei.android.pushagent.a.e;
import com.huawei.android.pushagent.c.c.f;

class b_2 extends Thread {
    final a_2 a;

    b_2(a_2 trsQueryHost, String str) {
        super(str);
        this.a = trsQueryHost;
    }

    @Override
    public void run() {
        try {
            e record = f.a(this.a.d, this.a.b());
            if (record == null) {
                record = new e(this.a.d);
            }
            if (record.V()) {
                a_2.access$4100(this.a, record);
            } else {
                com.huawei.android.pushagent.c.a.e.b("PushLogSC2705", "query trs error:" + this.a.a());
            }
        } catch (Exception e) {
            com.huawei.android.pushagent.c.a.e.c("PushLogSC2705", e.toString(), e);
        }
    }
}
