package a0;

import o1.ResultTarget;

/**
 * A background result posted to a handler. Mode 20: hand it to the target.
 */
public final class ResultMessage implements Runnable {

    public final int mode;
    public final ResultTarget target;
    public final Object result;

    public ResultMessage(int mode, ResultTarget target, Object result) {
        this.mode = mode;
        this.target = target;
        this.result = result;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 20:
                target.onResult(result);
                return;
        }
    }
}
