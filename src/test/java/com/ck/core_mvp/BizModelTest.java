/*
 * Checks how BaseBizModel turns sendCommand calls into onBizResponse calls on a BasePresenter.
 * Model registers commands 1 to 6, covering inline, sync, async, failing, empty and
 * argument-checking cases. The View stub only keeps the listener it is given, and Presenter
 * records each response twice along with whether it came on the main thread. Async results are
 * awaited with TestServer.waitFor, and failure statuses are read with Responses.code.
 */
package com.ck.core_mvp;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.util.SparseArray;

import com.ck.core_mvp.biz.AsyncCommand;
import com.ck.core_mvp.biz.BaseBizModel;
import com.ck.core_mvp.biz.BaseSyncCommand;
import com.ck.core_mvp.biz.BizResponses;
import com.ck.core_mvp.biz.Command;
import com.ck.core_mvp.biz.Responder;
import com.ck.core_mvp.presenter.BasePresenter;
import com.ck.core_mvp.view.BaseView;
import com.ck.core_mvp.view.ViewListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.ck.Responses.code;
import static com.ck.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BizModelTest {

    static class Model extends BaseBizModel {
        @Override
        public void onCreateCommand(SparseArray<Command> commands) {
            // An inline Command: the value it returns is what the presenter hears, here "inline a"
            // for the argument "a".
            commands.put(1, args -> "inline " + args[0]);
            // Sync commands report through the responder in execute; exec throws, so the test
            // fails if the model ever calls it for them.
            commands.put(2, new BaseSyncCommand() {
                @Override
                public void execute(Responder responder, Object... params) {
                    responder.onBizResponse(2, "sync " + params[0]);
                }

                @Override
                public Object exec(Object... args) {
                    throw new AssertionError("sync commands report through execute");
                }
            });
            commands.put(3, new AsyncCommand(args -> "async " + args[0]));
            commands.put(4, new AsyncCommand(args -> {
                throw new IllegalStateException("broken");
            }));
            // EMPTY_RESPONSE is expected never to reach the presenter, so command 5 adds nothing
            // to heard.
            commands.put(5, args -> BizResponses.EMPTY_RESPONSE);
            commands.put(6, args -> {
                // Called with one argument, this check is expected to make the model report
                // STATUS_FAILURE.
                BizResponses.checkParamCount(2, args);
                return "two";
            });
        }
    }

    static class View implements BaseView {
        ViewListener listener;

        @Override
        public void setViewListener(ViewListener listener) {
            this.listener = listener;
        }

        @Override
        public Context getContext() {
            return null;
        }

        @Override
        public Activity getActivity() {
            return null;
        }
    }

    static class Presenter extends BasePresenter<View, Model> {
        final List<Object> heard = new ArrayList<>();
        final List<Boolean> onMain = new ArrayList<>();

        Presenter(View view, Model model) {
            super(view, model);
        }

        @Override
        public void onBizResponse(int command, Object response) {
            // Each response adds two entries, a labelled string and then the raw object, so three
            // responses give six entries and odd indices hold the raw responses.
            heard.add(command + ": " + response);
            heard.add(response);
            onMain.add(Looper.myLooper() == Looper.getMainLooper());
        }
    }

    @Test
    public void commandsReportOnceToThePresenter() throws Exception {
        View view = new View();
        Model model = new Model();
        Presenter presenter = new Presenter(view, model);
        assertSame(presenter, view.listener);

        // Inline and sync commands answer before sendCommand returns, so no waiting is needed.
        model.sendCommand(1, "a");
        model.sendCommand(2, "b");
        model.sendCommand(5);
        assertEquals(List.of("1: inline a", "inline a", "2: sync b", "sync b"), presenter.heard);

        model.sendCommand(3, "c");
        // waitFor returns false after 10 s, hence the assertTrue; the async answer is the third
        // response, at entries 4 and 5.
        assertTrue(waitFor(() -> presenter.heard.size() == 6));
        assertEquals("3: async c", presenter.heard.get(4));
        assertEquals(List.of(true, true, true), presenter.onMain);
    }

    @Test
    public void failuresReportTheirStatusOnce() throws Exception {
        Model model = new Model();
        Presenter presenter = new Presenter(new View(), model);

        model.sendCommand(99);
        // An unregistered command number is expected to report STATUS_FAILURE_NULL_COMMAND, read
        // from entry 1, the first raw response.
        assertEquals(BaseBizModel.STATUS_FAILURE_NULL_COMMAND, code(presenter.heard.get(1)));
        model.sendCommand(6, "only one");
        assertEquals(BaseBizModel.STATUS_FAILURE, code(presenter.heard.get(3)));

        model.sendCommand(4);
        assertTrue(waitFor(() -> presenter.heard.size() == 6));
        // This lets any second report from the failing command arrive, and the count must still be
        // six.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, presenter.heard.size());
        assertEquals(BaseBizModel.STATUS_FAILURE, code(presenter.heard.get(5)));
        assertEquals(List.of(true, true, true), presenter.onMain);
    }
}
