/*
 * Three states a holder can take: Stopped and Starting are shared single instances with no data,
 * while each Running carries a non-null controller, so only the running state gives access to one.
 */
package app.initialization;

import app.control.HyprMXController;

public abstract class ControllerState {

    public static final class Running extends ControllerState {
        public final HyprMXController hyprMXController;

        public Running(HyprMXController hyprMXController) {
            super();
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(hyprMXController, "hyprMXController");
            this.hyprMXController = hyprMXController;
        }
    }

    public static final class Starting extends ControllerState {
        public static final Starting INSTANCE = new Starting();

        public Starting() {
            super();
        }
    }

    public static final class Stopped extends ControllerState {
        public static final Stopped INSTANCE = new Stopped();

        public Stopped() {
            super();
        }
    }

    public ControllerState() {
    }
}
