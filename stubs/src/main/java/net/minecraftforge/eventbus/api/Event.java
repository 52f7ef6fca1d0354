// Stand-in for Forge's Event: holds only what the mod calls.
package net.minecraftforge.eventbus.api;

public class Event {
    public enum Result {
        DENY, DEFAULT
    }

    private boolean canceled;
    private Result result = Result.DEFAULT;

    /**
     * Any event can be canceled here; Forge throws unless the event is cancelable.
     */
    public void setCanceled(boolean cancel) {
        this.canceled = cancel;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setResult(Result value) {
        this.result = value;
    }

    public Result getResult() {
        return result;
    }
}
