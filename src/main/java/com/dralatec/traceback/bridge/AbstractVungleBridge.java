package com.dralatec.traceback.bridge;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.dralatec.traceback.IAgent;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.FlexViewAdActivity;
import com.vungle.publisher.MraidFullScreenAdActivity;
import com.vungle.publisher.VideoFullScreenAdActivity;
import com.vungle.publisher.VunglePub;
import com.vungle.warren.AdActivity;
import com.vungle.warren.AdvertisementPresentationFactory;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.VungleApiClient;
import com.vungle.warren.error.VungleException;
import com.vungle.warren.model.Advertisement;
import com.vungle.warren.model.Placement;
import com.vungle.warren.model.Report;
import com.vungle.warren.persistence.Repository;
import com.vungle.warren.presenter.AdvertisementPresenter;
import com.vungle.warren.presenter.WebAdPresenter;
import com.vungle.warren.ui.VungleActivity;
import com.vungle.warren.ui.VungleWebViewActivity;
import com.vungle.warren.ui.contract.AdContract;
import com.vungle.warren.ui.contract.LocalAdContract;
import com.vungle.warren.ui.contract.WebAdContract;
import com.vungle.warren.ui.presenter.LocalAdPresenter;
import com.vungle.warren.ui.presenter.MRAIDAdPresenter;
import com.vungle.warren.ui.state.OptionsState;
import com.vungle.warren.ui.view.LocalAdView;
import com.vungle.warren.ui.view.MRAIDAdView;
import com.vungle.warren.ui.view.VungleWebClient;
import com.vungle.warren.ui.view.WebViewAPI;

import dagger.internal.Factory;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Base bridge for the Vungle SDK: resolves the SDK's raw name and maps
 * hooked names to the SDK's classes and to wrappers that report calls.
 */
public abstract class AbstractVungleBridge extends BridgeBase {
    private static char keyChar = '\u0001';
    // Counters that steer the alternate branches below by their parity.
    private static int stateA;
    private static int stateB = 1;
    private static char[] separators = {'/'};
    private String cachedName;

    AbstractVungleBridge(String group, IAgent agent) {
        super(group, agent);
    }

    @Override
    public final String getClassName() {
        int turn = stateA + 59;
        stateB = turn % 128;
        String rawName = getRawName();
        if (turn % 2 == 0) {
            int invalid = 1 / 0;
        }
        if (rawName != null) {
            turn = stateA + 15;
            stateB = turn % 128;
            if (turn % 2 == 0) {
                return rawName.split(decodeSeparator(1, (byte) 68, "").intern())[0];
            }
            return rawName.split(decodeSeparator(1, (byte) 20, "").intern())[1];
        }
        turn = stateA + 87;
        stateB = turn % 128;
        if (turn % 2 == 0) {
            ((AbstractVungleBridge) null).superHashCode();
        }
        return null;
    }

    @Override
    public final String getRawName() {
        if (cachedName == null) {
            stateA = (stateB + 51) % 128;
            cachedName = findName();
            onRawNameResolved(cachedName);
        }
        String rawName = cachedName;
        int turn = stateB + 65;
        stateA = turn % 128;
        if (turn % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        return rawName;
    }

    @Override
    final Map<String, BridgeBase.Invoker> getHandlers() {
        int turn = stateA + 55;
        stateB = turn % 128;
        Map<String, BridgeBase.Invoker> handlers = createHandlers();
        if (turn % 2 == 0) {
            int invalid = 7 / 0;
        }
        stateB = (stateA + 81) % 128;
        return handlers;
    }

    private static String decodeSeparator(int length, byte key, String encoded) {
        char[] chars = encoded != null ? encoded.toCharArray() : null;
        char[] table = separators;
        char tableKey = keyChar;
        char[] decoded = new char[length];
        if (length % 2 != 0) {
            length--;
            decoded[length] = (char) (chars[length] - key);
        }
        if (length > 1) {
            for (int index = 0; index < length; index += 2) {
                char first = chars[index];
                int pairIndex = index + 1;
                char second = chars[pairIndex];
                if (first == second) {
                    int turn = stateB + 59;
                    stateA = turn % 128;
                    if (turn % 2 != 0) {
                        decoded[index] = (char) (first << key);
                        decoded[index + 0] = (char) (second / key);
                    } else {
                        decoded[index] = (char) (first - key);
                        decoded[pairIndex] = (char) (second - key);
                    }
                    stateA = (stateB + 27) % 128;
                } else {
                    int firstRow = CharTable.rowOf(first, tableKey);
                    int firstColumn = CharTable.columnOf(first, tableKey);
                    int secondRow = CharTable.rowOf(second, tableKey);
                    int secondColumn = CharTable.columnOf(second, tableKey);
                    if (firstColumn == secondColumn) {
                        int nextFirstRow = CharTable.next(firstRow, tableKey);
                        int nextSecondRow = CharTable.next(secondRow, tableKey);
                        decoded[index] = table[CharTable.index(nextFirstRow, firstColumn, tableKey)];
                        decoded[pairIndex] = table[CharTable.index(nextSecondRow, secondColumn, tableKey)];
                    } else if (firstRow == secondRow) {
                        int nextFirstColumn = CharTable.next(firstColumn, tableKey);
                        int nextSecondColumn = CharTable.next(secondColumn, tableKey);
                        decoded[index] = table[CharTable.index(firstRow, nextFirstColumn, tableKey)];
                        decoded[pairIndex] = table[CharTable.index(secondRow, nextSecondColumn, tableKey)];
                    } else {
                        decoded[index] = table[CharTable.index(firstRow, secondColumn, tableKey)];
                        decoded[pairIndex] = table[CharTable.index(secondRow, firstColumn, tableKey)];
                    }
                }
            }
        }
        return new String(decoded);
    }

    abstract Map<String, BridgeBase.Invoker> createHandlers();

    abstract String findName();

    public static final class PresenterBridge extends AdvertisementBridge {
        static int counterX;
        static int stateY = 1;
        private static char[] keyChars = {};
        private static long seedKey = 7623665350214683063L;

        public PresenterBridge(String group, IAgent agent) {
            super(group, agent);
        }

        @Override
        final Class findClass(String name) {
            int index = -1;
            switch (name.hashCode()) {
                case -2075872274:
                    if (name.equals(decodePresenterText('\0', 16, 85).intern())) {
                        index = 7;
                    }
                    break;
                case -1836618638:
                    if (name.equals(decodePresenterText('\0', 10, 305).intern())) {
                        int turn = counterX + 75;
                        stateY = turn % 128;
                        index = turn % 2 == 0 ? 37 : 19;
                    }
                    break;
                case -1740904301:
                    if (name.equals(decodePresenterText('\0', 11, 35).intern())) {
                        index = 3;
                    }
                    break;
                case -1645989810:
                    if (name.equals(decodePresenterText('\0', 15, 254).intern())) {
                        index = 17;
                    }
                    break;
                case -1057659822:
                    if (name.equals(decodePresenterText('\u546a', 36, 269).intern())) {
                        index = 18;
                    }
                    break;
                case -965507231:
                    if (name.equals(decodePresenterText('\u5996', 10, 205).intern())) {
                        index = 13;
                    }
                    break;
                case -828205665:
                    if (name.equals(decodePresenterText('\ua240', 11, 230).intern())) {
                        index = 15;
                    }
                    break;
                case -747599243:
                    if (name.equals(decodePresenterText('\0', 10, 10).intern())) {
                        index = 1;
                    }
                    break;
                case -350701718:
                    if (name.equals(decodePresenterText('\0', 10, 0).intern())) {
                        counterX = (stateY + 97) % 128;
                        index = 0;
                    }
                    break;
                case 332396988:
                    if (name.equals(decodePresenterText('\u0315', 9, 182).intern())) {
                        index = 11;
                    }
                    break;
                case 746354589:
                    if (name.equals(decodePresenterText('\u3ca0', 14, 55).intern())) {
                        index = 5;
                    }
                    break;
                case 798818448:
                    if (name.equals(decodePresenterText('\0', 9, 46).intern())) {
                        index = 4;
                    }
                    break;
                case 1110462460:
                    if (name.equals(decodePresenterText('\ubfae', 13, 241).intern())) {
                        int turn = stateY + 105;
                        counterX = turn % 128;
                        index = turn % 2 != 0 ? 51 : 16;
                    }
                    break;
                case 1208038126:
                    if (name.equals(decodePresenterText('\ucf86', 15, 215).intern())) {
                        index = 14;
                    }
                    break;
                case 1230133745:
                    if (name.equals(decodePresenterText('\udefd', 14, 191).intern())) {
                        int turn = stateY + 123;
                        counterX = turn % 128;
                        index = turn % 2 != 0 ? 23 : 12;
                    }
                    break;
                case 1461477995:
                    if (name.equals(decodePresenterText('\uc650', 32, 134).intern())) {
                        int turn = stateY + 43;
                        counterX = turn % 128;
                        index = turn % 2 != 0 ? 100 : 9;
                    }
                    break;
                case 1525328267:
                    if (name.equals(decodePresenterText('\u76d1', 16, 166).intern())) {
                        stateY = (counterX + 51) % 128;
                        index = 10;
                    }
                    break;
                case 1611471226:
                    if (name.equals(decodePresenterText('\u60ce', 16, 69).intern())) {
                        int turn = stateY + 125;
                        counterX = turn % 128;
                        index = turn % 2 != 0 ? 105 : 6;
                    }
                    break;
                case 1731532800:
                    if (name.equals(decodePresenterText('\u9ffa', 15, 20).intern())) {
                        index = 2;
                    }
                    break;
                case 1861686093:
                    if (name.equals(decodePresenterText('\0', 33, 101).intern())) {
                        counterX = (stateY + 5) % 128;
                        index = 8;
                    }
                    break;
                default:
                    break;
            }
            switch (index) {
                case 0:
                    counterX = (stateY + 119) % 128;
                    return Repository.class;
                case 1:
                    return AdContract.class;
                case 2:
                    return LocalAdContract.class;
                case 3:
                    return LocalAdView.class;
                case 4:
                    return LocalAdContract.LocalView.class;
                case 5:
                    return LocalAdContract.LocalPresenter.class;
                case 6:
                    return LocalAdPresenter.class;
                case 7:
                    return MRAIDAdPresenter.class;
                case 8:
                    return AdContract.AdvertisementPresenter.class;
                case 9:
                    return AdvertisementPresentationFactory.class;
                case 10:
                    return LocalPresenterWrapper.class;
                case 11:
                    return WebAdContract.WebAdView.class;
                case 12:
                    return WebAdContract.WebAdPresenter.class;
                case 13:
                    return WebViewAPI.class;
                case 14:
                    return VungleWebClient.class;
                case 15:
                    return MRAIDAdView.class;
                case 16:
                    return WebViewAPI.MRAIDDelegate.class;
                case 17:
                    return MraidDelegateWrapper.class;
                case 18:
                    return AdContract.AdvertisementPresenter.EventListener.class;
                case 19:
                    return AdActivity.class;
                default:
                    return super.findClass(name);
            }
        }

        @Override
        final Map<String, BridgeBase.Invoker> createBaseHandlers() {
            Map<String, BridgeBase.Invoker> map = new HashMap<>();
            map.put(decodePresenterText('\uaa44', 12, 315).intern(), new BridgeBase.Invoker() {
                @Override
                public final Object invoke(List<Object> list, CallContext callContext) {
                    return loadPlacement((Repository) list.get(0), (String) list.get(1));
                }
            });
            final PresenterBridge bridge = this;
            map.put(decodePresenterText('\u7eab', 22, 327).intern(), new BridgeBase.Invoker() {
                @Override
                public final Object invoke(List<Object> list, CallContext callContext) {
                    return wrapLocalPresenter(bridge, (LocalAdContract.LocalPresenter) list.get(0), callContext);
                }
            });
            map.put(decodePresenterText('\0', 43, 349).intern(), new BridgeBase.Invoker() {
                @Override
                public final Object invoke(List<Object> list, CallContext callContext) {
                    return wrapEventListener(bridge, (AdContract.AdvertisementPresenter.EventListener) list.get(0), callContext);
                }
            });
            map.put(decodePresenterText('\0', 21, 392).intern(), new BridgeBase.Invoker() {
                @Override
                public final Object invoke(List<Object> list, CallContext callContext) {
                    return wrapMraidDelegate(bridge, (WebViewAPI.MRAIDDelegate) list.get(0), callContext);
                }
            });
            counterX = (stateY + 51) % 128;
            return map;
        }

        @Override
        final Class findApiClass() {
            stateY = (counterX + 73) % 128;
            Class<VungleApiClient> apiClass = VungleApiClient.class;
            int turn = counterX + 63;
            stateY = turn % 128;
            if (turn % 2 == 0) {
                int invalid = 23 / 0;
            }
            return apiClass;
        }

        static Placement loadPlacement(Repository repository, String placementId) {
            if (repository != null) {
                int turn = counterX + 55;
                stateY = turn % 128;
                if (turn % 2 == 0) {
                    Placement placement = (Placement) repository.load(placementId, Placement.class).get();
                    ((PresenterBridge) null).superHashCode();
                    return placement;
                }
                return (Placement) repository.load(placementId, Placement.class).get();
            }
            int turn = stateY + 41;
            counterX = turn % 128;
            if (turn % 2 != 0) {
                int invalid = 98 / 0;
            }
            return null;
        }

        static LocalPresenterWrapper wrapLocalPresenter(PresenterBridge bridge, LocalAdContract.LocalPresenter presenter, CallContext callContext) {
            LocalPresenterWrapper wrapper = bridge.new LocalPresenterWrapper(presenter, callContext);
            int turn = stateY + 9;
            counterX = turn % 128;
            if (turn % 2 != 0) {
                int length = ((Object[]) null).length;
            }
            return wrapper;
        }

        static AdEventListenerWrapper wrapEventListener(PresenterBridge bridge, AdContract.AdvertisementPresenter.EventListener listener, CallContext callContext) {
            AdEventListenerWrapper wrapper = bridge.new AdEventListenerWrapper(listener, callContext);
            int turn = stateY + 109;
            counterX = turn % 128;
            if (turn % 2 != 0) {
                ((PresenterBridge) null).superHashCode();
            }
            return wrapper;
        }

        static MraidDelegateWrapper wrapMraidDelegate(PresenterBridge bridge, WebViewAPI.MRAIDDelegate delegate, CallContext callContext) {
            MraidDelegateWrapper wrapper = bridge.new MraidDelegateWrapper(delegate, callContext);
            stateY = (counterX + 67) % 128;
            return wrapper;
        }

        private static String decodePresenterText(char key, int length, int offset) {
            counterX = (stateY + 113) % 128;
            char[] chars = new char[length];
            int index = 0;
            while (index < length) {
                chars[index] = (char) (keyChars[offset + index] ^ index * seedKey ^ key);
                index++;
                stateY = (counterX + 109) % 128;
            }
            String text = new String(chars);
            stateY = (counterX + 43) % 128;
            return text;
        }

        /** Reports each MRAID command to the bridge before passing it on to the wrapped delegate. */
        class MraidDelegateWrapper implements ProxyHandle, WebViewAPI.MRAIDDelegate {
            private static int counterP = 1;
            private static int charOffset = 8;
            private static int stateQ;
            private PresenterBridge outerBridge = PresenterBridge.this;
            private WebViewAPI.MRAIDDelegate delegate;
            private CallContext callContext;

            MraidDelegateWrapper(WebViewAPI.MRAIDDelegate delegate, CallContext callContext) {
                this.delegate = delegate;
                this.callContext = callContext;
            }

            @Override
            public boolean processCommand(String command, JsonObject arguments) {
                int turn = counterP + 65;
                stateQ = turn % 128;
                if (turn % 2 != 0) {
                    String key = decodeCommand("", false, 38, 15, 85).intern();
                    Object[] args = new Object[4];
                    args[1] = command;
                    args[0] = arguments.toString();
                    outerBridge.preVirtualCall(this, callContext, key, args);
                    if (delegate != null) {
                        return delegate.processCommand(command, arguments);
                    }
                } else {
                    outerBridge.preVirtualCall(this, callContext,
                            decodeCommand("", true, 28, 17, 103).intern(), command, arguments.toString());
                    if (delegate != null) {
                        return delegate.processCommand(command, arguments);
                    }
                }
                counterP = (stateQ + 119) % 128;
                return false;
            }

            @Override
            public final Object getWrapped() {
                int turn = stateQ + 29;
                counterP = turn % 128;
                WebViewAPI.MRAIDDelegate wrapped = delegate;
                if (turn % 2 == 0) {
                    ((MraidDelegateWrapper) null).superHashCode();
                }
                turn = stateQ + 3;
                counterP = turn % 128;
                if (turn % 2 == 0) {
                    int length = ((Object[]) null).length;
                }
                return wrapped;
            }

            private static String decodeCommand(String encoded, boolean reverse, int length, int rotation, int offset) {
                char[] chars = null;
                if (encoded != null) {
                    chars = encoded.toCharArray();
                    stateQ = (counterP + 23) % 128;
                }
                char[] shifted = new char[length];
                for (int index = 0; index < length; index++) {
                    counterP = (stateQ + 63) % 128;
                    shifted[index] = (char) (chars[index] + offset);
                    shifted[index] -= charOffset;
                }
                if (rotation > 0) {
                    counterP = (stateQ + 73) % 128;
                    char[] copy = new char[length];
                    System.arraycopy(shifted, 0, copy, 0, length);
                    int split = length - rotation;
                    System.arraycopy(copy, 0, shifted, split, rotation);
                    System.arraycopy(copy, rotation, shifted, 0, split);
                }
                char[] result;
                if (reverse) {
                    counterP = (stateQ + 93) % 128;
                    result = new char[length];
                    for (int index = 0; index < length; index++) {
                        result[index] = shifted[length - index - 1];
                    }
                } else {
                    result = shifted;
                }
                String text = new String(result);
                int turn = stateQ + 65;
                counterP = turn % 128;
                if (turn % 2 == 0) {
                    ((MraidDelegateWrapper) null).superHashCode();
                }
                return text;
            }

            private int superHashCode() {
                return super.hashCode();
            }
        }

        /** Reports each presenter event to the bridge before passing it on to the wrapped listener. */
        final class AdEventListenerWrapper implements ProxyHandle, AdContract.AdvertisementPresenter.EventListener {
            private static int counterB = 1;
            private static int stateB2;
            private static char charKey;
            private static int seedB = 1372220764;
            private static long longKeyB;
            private PresenterBridge outerBridgeB = PresenterBridge.this;
            private AdContract.AdvertisementPresenter.EventListener listener;
            private CallContext callContextB;

            AdEventListenerWrapper(AdContract.AdvertisementPresenter.EventListener listener, CallContext callContext) {
                this.listener = listener;
                this.callContextB = callContext;
            }

            @Override
            public final void onNext(String event, String value, String id) {
                int turn = stateB2 + 25;
                counterB = turn % 128;
                if (turn % 2 == 0) {
                    String key = decodeEvent("", "", '\u7932', -5586829, "").intern();
                    Object[] args = new Object[3];
                    args[1] = event;
                    args[0] = value;
                    args[5] = id;
                    outerBridgeB.preVirtualCall(this, callContextB, key, args);
                    if (listener == null) {
                        return;
                    }
                } else {
                    outerBridgeB.preVirtualCall(this, callContextB,
                            decodeEvent("", "", '\u7932', -5586829, "").intern(), event, value, id);
                    if (listener == null) {
                        return;
                    }
                }
                listener.onNext(event, value, id);
                counterB = (stateB2 + 15) % 128;
            }

            @Override
            public final void onError(Throwable error, String id) {
                counterB = (stateB2 + 43) % 128;
                outerBridgeB.preVirtualCall(this, callContextB,
                        decodeEvent("", "", '\u7d50', 0, "").intern(), error.getMessage(), id);
                if (listener != null) {
                    counterB = (stateB2 + 97) % 128;
                    listener.onError(error, id);
                }
                stateB2 = (counterB + 115) % 128;
            }

            @Override
            public final Object getWrapped() {
                counterB = (stateB2 + 125) % 128;
                AdContract.AdvertisementPresenter.EventListener wrapped = listener;
                counterB = (stateB2 + 63) % 128;
                return wrapped;
            }

            private static String decodeEvent(String data, String mixKey, char firstMask, int thirdOffset, String state) {
                char[] stateChars = null;
                if (state != null) {
                    int turn = stateB2 + 17;
                    counterB = turn % 128;
                    stateChars = state.toCharArray();
                    if (turn % 2 == 0) {
                        int invalid = 5 / 0;
                    }
                }
                char[] mixKeyChars = null;
                if (mixKey != null) {
                    mixKeyChars = mixKey.toCharArray();
                    counterB = (stateB2 + 121) % 128;
                }
                char[] dataChars = data != null ? data.toCharArray() : null;
                char[] stateCopy = stateChars.clone();
                char[] mixKeyCopy = mixKeyChars.clone();
                stateCopy[0] = (char) (firstMask ^ stateCopy[0]);
                mixKeyCopy[2] += (char) thirdOffset;
                int length = dataChars.length;
                char[] decoded = new char[length];
                for (int index = 0; index < length; index++) {
                    ArrayMixer.mix(stateCopy, mixKeyCopy, index);
                    decoded[index] = (char) (dataChars[index] ^ stateCopy[(index + 3) % 4] ^ longKeyB ^ seedB ^ charKey);
                }
                return new String(decoded);
            }
        }

        /** Reports each presenter call to the bridge before passing it on to the wrapped presenter. */
        class LocalPresenterWrapper implements ProxyHandle, LocalAdContract.LocalPresenter {
            private static int counterL;
            private static int stateL = 1;
            private static char[] localKeyChars = {};
            private static long localSeed = 2247911180674786183L;
            private PresenterBridge bridge = PresenterBridge.this;
            private LocalAdContract.LocalPresenter presenter;
            private CallContext callContext;

            @Override
            public void attach(@NonNull AdContract.AdView view, @Nullable OptionsState state) {
                stateL = (counterL + 7) % 128;
                LocalAdContract.LocalView localView = (LocalAdContract.LocalView) view;
                bridge.preVirtualCall(this, callContext, decodeLocalText('\u0946', 21, 155).intern(), localView, state);
                if (presenter != null) {
                    counterL = (stateL + 71) % 128;
                    presenter.attach(localView, state);
                }
                counterL = (stateL + 41) % 128;
            }

            LocalPresenterWrapper(LocalAdContract.LocalPresenter presenter, CallContext callContext) {
                this.presenter = presenter;
                this.callContext = callContext;
            }

            @Override
            public void onProgressUpdate(int progress, float duration) {
                int turn = stateL + 109;
                counterL = turn % 128;
                if (turn % 2 == 0) {
                    bridge.preVirtualCall(this, callContext, decodeLocalText('\u6036', 31, 0).intern(), Integer.valueOf(progress), Double.valueOf(duration));
                    if (presenter != null) {
                        presenter.onProgressUpdate(progress, duration);
                    }
                } else {
                    String key = decodeLocalText('\u6036', 25, 1).intern();
                    Object[] args = new Object[3];
                    args[0] = progress;
                    args[0] = (double) duration;
                    bridge.preVirtualCall(this, callContext, key, args);
                    if (presenter != null) {
                        presenter.onProgressUpdate(progress, duration);
                    }
                }
                counterL = (stateL + 17) % 128;
            }

            @Override
            public void onVideoStart(int position, float duration) {
                int turn = counterL + 77;
                stateL = turn % 128;
                if (turn % 2 == 0) {
                    String key = decodeLocalText('\0', 108, 43).intern();
                    Object[] args = new Object[3];
                    args[0] = position;
                    args[1] = (double) duration;
                    bridge.preVirtualCall(this, callContext, key, args);
                    if (presenter == null) {
                        return;
                    }
                } else {
                    bridge.preVirtualCall(this, callContext, decodeLocalText('\0', 27, 31).intern(), Integer.valueOf(position), Double.valueOf(duration));
                    if (presenter == null) {
                        return;
                    }
                }
                presenter.onVideoStart(position, duration);
                counterL = (stateL + 31) % 128;
            }

            @Override
            public void onMute(boolean muted) {
                bridge.preVirtualCall(this, callContext, decodeLocalText('\u9f7e', 21, 58).intern(), Boolean.valueOf(muted));
                if (presenter != null) {
                    presenter.onMute(muted);
                    stateL = (counterL + 107) % 128;
                }
                counterL = (stateL + 5) % 128;
            }

            @Override
            public void onDownload() {
                stateL = (counterL + 27) % 128;
                bridge.preVirtualCall(this, callContext, decodeLocalText('\0', 25, 79).intern());
                if (presenter != null) {
                    presenter.onDownload();
                }
                stateL = (counterL + 23) % 128;
            }

            @Override
            public boolean onMediaError(String error) {
                int turn = stateL + 113;
                counterL = turn % 128;
                if (turn % 2 == 0) {
                    bridge.preVirtualCall(this, callContext, decodeLocalText('\0', 27, 104).intern(), error);
                    if (presenter == null) {
                        return false;
                    }
                } else {
                    String key = decodeLocalText('\0', 53, 73).intern();
                    Object[] args = new Object[0];
                    args[1] = error;
                    bridge.preVirtualCall(this, callContext, key, args);
                    if (presenter == null) {
                        return false;
                    }
                }
                turn = counterL + 57;
                stateL = turn % 128;
                boolean handled = presenter.onMediaError(error);
                if (turn % 2 == 0) {
                    int invalid = 12 / 0;
                }
                return handled;
            }

            @Override
            public void onPrivacy() {
                int turn = stateL + 33;
                counterL = turn % 128;
                if (turn % 2 != 0) {
                    bridge.preVirtualCall(this, callContext, decodeLocalText('\u09e1', 17, 28077).intern());
                    if (presenter != null) {
                        presenter.onPrivacy();
                    }
                } else {
                    bridge.preVirtualCall(this, callContext, decodeLocalText('\u09e1', 24, 131).intern());
                    if (presenter != null) {
                        presenter.onPrivacy();
                    }
                }
                turn = counterL + 35;
                stateL = turn % 128;
                if (turn % 2 == 0) {
                    ((LocalPresenterWrapper) null).superHashCode();
                }
            }

            @Override
            public void detach(boolean finishing) {
                bridge.preVirtualCall(this, callContext, decodeLocalText('\u1cfd', 21, 176).intern(), Boolean.valueOf(finishing));
                if (presenter != null) {
                    int turn = stateL + 119;
                    counterL = turn % 128;
                    presenter.detach(finishing);
                    if (turn % 2 != 0) {
                        ((LocalPresenterWrapper) null).superHashCode();
                    }
                }
                int turn = stateL + 9;
                counterL = turn % 128;
                if (turn % 2 != 0) {
                    int length = ((Object[]) null).length;
                }
            }

            @Override
            public boolean handleExit(@Nullable String reason) {
                int turn = stateL + 55;
                counterL = turn % 128;
                if (turn % 2 != 0) {
                    String key = decodeLocalText('\0', 85, 3081).intern();
                    Object[] args = new Object[0];
                    args[0] = reason;
                    bridge.preVirtualCall(this, callContext, key, args);
                    if (presenter == null) {
                        return false;
                    }
                } else {
                    bridge.preVirtualCall(this, callContext, decodeLocalText('\0', 25, 197).intern(), reason);
                    if (presenter == null) {
                        return false;
                    }
                }
                turn = stateL + 59;
                counterL = turn % 128;
                boolean handled = presenter.handleExit(reason);
                if (turn % 2 != 0) {
                    int length = ((Object[]) null).length;
                }
                return handled;
            }

            @Override
            public void start() {
                stateL = (counterL + 13) % 128;
                bridge.preVirtualCall(this, callContext, decodeLocalText('\u4729', 20, 222).intern());
                if (presenter != null) {
                    int turn = stateL + 21;
                    counterL = turn % 128;
                    presenter.start();
                    if (turn % 2 != 0) {
                        int length = ((Object[]) null).length;
                    }
                }
                stateL = (counterL + 53) % 128;
            }

            @Override
            public void stop(boolean changingConfigurations, boolean finishing) {
                counterL = (stateL + 121) % 128;
                bridge.preVirtualCall(this, callContext, decodeLocalText('\0', 19, 242).intern(), Boolean.valueOf(changingConfigurations), Boolean.valueOf(finishing));
                if (presenter != null) {
                    counterL = (stateL + 25) % 128;
                    presenter.stop(changingConfigurations, finishing);
                    stateL = (counterL + 81) % 128;
                }
            }

            @Override
            public void generateSaveState(@Nullable OptionsState state) {
                int turn = stateL + 101;
                counterL = turn % 128;
                if (turn % 2 == 0) {
                    bridge.preVirtualCall(this, callContext, decodeLocalText('\0', 32, 261).intern(), state);
                    if (presenter == null) {
                        return;
                    }
                } else {
                    String key = decodeLocalText('\0', 76, 20812).intern();
                    Object[] args = new Object[0];
                    args[0] = state;
                    bridge.preVirtualCall(this, callContext, key, args);
                    if (presenter == null) {
                        return;
                    }
                }
                presenter.generateSaveState(state);
                stateL = (counterL + 93) % 128;
            }

            @Override
            public void restoreFromSave(@Nullable OptionsState state) {
                int turn = counterL + 83;
                stateL = turn % 128;
                if (turn % 2 != 0) {
                    bridge.preVirtualCall(this, callContext, decodeLocalText('\0', 30, 293).intern(), state);
                    if (presenter == null) {
                        counterL = (stateL + 91) % 128;
                        return;
                    }
                } else {
                    String key = decodeLocalText('\0', 46, 2595).intern();
                    Object[] args = new Object[1];
                    args[1] = state;
                    bridge.preVirtualCall(this, callContext, key, args);
                    if (presenter == null) {
                        counterL = (stateL + 91) % 128;
                        return;
                    }
                }
                stateL = (counterL + 23) % 128;
                presenter.restoreFromSave(state);
                counterL = (stateL + 99) % 128;
                counterL = (stateL + 91) % 128;
            }

            @Override
            public void setEventListener(@Nullable AdContract.AdvertisementPresenter.EventListener listener) {
                int turn = counterL + 51;
                stateL = turn % 128;
                if (turn % 2 != 0) {
                    bridge.preVirtualCall(this, callContext, decodeLocalText('\0', 31, 323).intern(), listener);
                    if (presenter != null) {
                        presenter.setEventListener(listener);
                    }
                } else {
                    String key = decodeLocalText('\0', 121, 6025).intern();
                    Object[] args = new Object[1];
                    args[1] = listener;
                    bridge.preVirtualCall(this, callContext, key, args);
                    if (presenter != null) {
                        presenter.setEventListener(listener);
                    }
                }
                turn = stateL + 15;
                counterL = turn % 128;
                if (turn % 2 != 0) {
                    ((LocalPresenterWrapper) null).superHashCode();
                }
            }

            @Override
            public void onViewConfigurationChanged() {
                stateL = (counterL + 115) % 128;
                bridge.preVirtualCall(this, callContext, decodeLocalText('\0', 41, 354).intern());
                if (presenter != null) {
                    presenter.onViewConfigurationChanged();
                }
                stateL = (counterL + 103) % 128;
            }

            @Override
            public void onMraidAction(String action) {
                int turn = counterL + 1;
                stateL = turn % 128;
                if (turn % 2 == 0) {
                    bridge.preVirtualCall(this, callContext, decodeLocalText('\0', 41, 28848).intern(), action);
                    if (presenter == null) {
                        return;
                    }
                } else {
                    bridge.preVirtualCall(this, callContext, decodeLocalText('\0', 28, 395).intern(), action);
                    if (presenter == null) {
                        return;
                    }
                }
                turn = stateL + 39;
                counterL = turn % 128;
                presenter.onMraidAction(action);
                if (turn % 2 != 0) {
                    ((LocalPresenterWrapper) null).superHashCode();
                }
            }

            @Override
            public final Object getWrapped() {
                int turn = stateL + 11;
                counterL = turn % 128;
                LocalAdContract.LocalPresenter wrapped = presenter;
                if (turn % 2 != 0) {
                    int invalid = 53 / 0;
                }
                return wrapped;
            }

            private static String decodeLocalText(char key, int length, int offset) {
                counterL = (stateL + 25) % 128;
                char[] chars = new char[length];
                for (int index = 0; index < length; index++) {
                    counterL = (stateL + 11) % 128;
                    chars[index] = (char) (localKeyChars[offset + index] ^ index * localSeed ^ key);
                }
                return new String(chars);
            }

            private int superHashCode() {
                return super.hashCode();
            }
        }

        private int superHashCode() {
            return super.hashCode();
        }
    }

    public static final class ApiClassBridge extends AdvertisementBridge {
        private static int stateCc;
        private static int counterCc = 1;
        private static long longKeyCc;
        private static int seedCc;
        private static char keyCc = '\uafe6';

        public ApiClassBridge(String group, IAgent agent) {
            super(group, agent);
        }

        @Override
        final Class findClass(String name) {
            int turn = counterCc + 13;
            stateCc = turn % 128;
            int index = -1;
            int hashCode = name.hashCode();
            if (turn % 2 != 0) {
                int invalid = 98 / 0;
            }
            if (hashCode == -1807437245 && name.equals(decodeApiText("", "", '\0', 0, "").intern())) {
                index = 0;
            }
            if (index != 0) {
                return super.findClass(name);
            }
            Class<AdvertisementPresenter> presenterClass = AdvertisementPresenter.class;
            turn = stateCc + 15;
            counterCc = turn % 128;
            if (turn % 2 != 0) {
                return presenterClass;
            }
            ((ApiClassBridge) null).superHashCode();
            return presenterClass;
        }

        @Override
        final Class findApiClass() {
            counterCc = (stateCc + 91) % 128;
            Class<com.vungle.warren.network.VungleApiClient> apiClass = com.vungle.warren.network.VungleApiClient.class;
            stateCc = (counterCc + 35) % 128;
            return apiClass;
        }

        @Override
        final Map<String, BridgeBase.Invoker> createBaseHandlers() {
            HashMap<String, BridgeBase.Invoker> map = new HashMap<>();
            counterCc = (stateCc + 73) % 128;
            return map;
        }

        private static String decodeApiText(String data, String mixKey, char firstMask, int thirdOffset, String state) {
            int turn = stateCc + 61;
            counterCc = turn % 128;
            if (turn % 2 == 0) {
                int invalid = 44 / 0;
            }
            char[] stateChars = null;
            if (state != null) {
                turn = stateCc + 71;
                counterCc = turn % 128;
                stateChars = state.toCharArray();
                if (turn % 2 == 0) {
                    int length = ((Object[]) null).length;
                }
            }
            char[] mixKeyChars = mixKey != null ? mixKey.toCharArray() : null;
            char[] dataChars = null;
            if (data != null) {
                turn = counterCc + 55;
                stateCc = turn % 128;
                dataChars = data.toCharArray();
                if (turn % 2 != 0) {
                    int invalid = 90 / 0;
                }
            }
            char[] stateCopy = stateChars.clone();
            char[] mixKeyCopy = mixKeyChars.clone();
            stateCopy[0] = (char) (firstMask ^ stateCopy[0]);
            mixKeyCopy[2] += (char) thirdOffset;
            int length = dataChars.length;
            char[] decoded = new char[length];
            for (int index = 0; index < length; index++) {
                ArrayMixer.mix(stateCopy, mixKeyCopy, index);
                decoded[index] = (char) (dataChars[index] ^ stateCopy[(index + 3) % 4] ^ longKeyCc ^ seedCc ^ keyCc);
            }
            return new String(decoded);
        }

        private int superHashCode() {
            return super.hashCode();
        }
    }

    abstract static class AdvertisementBridge extends AbstractVungleBridge {
        static int counterA;
        static int stateA2 = 1;
        private static char[] keyCharsA = {};
        private static long seedA = 738516615368339884L;

        static Map getDownloadableUrls(Advertisement advertisement) {
            int turn = counterA + 111;
            stateA2 = turn % 128;
            if (turn % 2 == 0) {
                int length = ((Object[]) null).length;
            }
            if (advertisement != null) {
                return advertisement.getDownloadableUrls();
            }
            turn = counterA + 71;
            stateA2 = turn % 128;
            if (turn % 2 != 0) {
                return null;
            }
            ((AdvertisementBridge) null).superHashCode();
            return null;
        }

        static String getCampaign(Advertisement advertisement) {
            int turn = stateA2 + 107;
            counterA = turn % 128;
            if (turn % 2 != 0) {
                int length = ((Object[]) null).length;
            }
            if (advertisement == null) {
                return null;
            }
            counterA = (stateA2 + 19) % 128;
            return advertisement.getCampaign();
        }

        static boolean checkIncentivized(Placement placement) {
            int turn = counterA + 73;
            stateA2 = turn % 128;
            boolean incentivized = isPlacementIncentivized(placement);
            if (turn % 2 == 0) {
                ((AdvertisementBridge) null).superHashCode();
            }
            return incentivized;
        }

        AdvertisementBridge(String group, IAgent agent) {
            super(group, agent);
        }

        /** Returns the first static String constant of the API class that starts with one of the known prefixes. */
        @Override
        final String findName() {
            int turn = stateA2 + 13;
            counterA = turn % 128;
            Class apiClass = findApiClass();
            FieldDef fieldDef = getReflection().createFieldDefBuilder().ofType(String.class).isStatic().isFinal().build();
            List<Field> fields = getReflection().getFields(apiClass, fieldDef);
            Iterator<Field> iterator;
            try {
                iterator = fields.iterator();
                if (turn % 2 != 0) {
                    int invalid = 98 / 0;
                }
            } catch (Exception e) {
                return null;
            }
            try {
                while (iterator.hasNext()) {
                    counterA = (stateA2 + 53) % 128;
                    String value = (String) iterator.next().get(null);
                    if (value.startsWith(decodeText('\u5c91', 12, 0).intern())
                            || value.startsWith(decodeText('\u68ae', 11, 12).intern())) {
                        counterA = (stateA2 + 109) % 128;
                        return value;
                    }
                }
            } catch (Exception e) {
                return null;
            }
            return null;
        }

        @Override
        Class findClass(String name) {
            int index = -1;
            switch (name.hashCode()) {
                case -1850654380:
                    if (name.equals(decodeText('\0', 6, 192).intern())) {
                        index = 9;
                    }
                    break;
                case -1738296854:
                    if (name.equals(decodeText('\0', 16, 212).intern())) {
                        int turn = counterA + 37;
                        stateA2 = turn % 128;
                        index = turn % 2 != 0 ? 11 : 126;
                    }
                    break;
                case -1721428911:
                    if (name.equals(decodeText('\u0dd3', 6, 23).intern())) {
                        index = 0;
                    }
                    break;
                case -899612152:
                    if (name.equals(decodeText('\0', 42, 99).intern())) {
                        stateA2 = (counterA + 63) % 128;
                        index = 4;
                    }
                    break;
                case -498060603:
                    if (name.equals(decodeText('\0', 9, 154).intern())) {
                        stateA2 = (counterA + 7) % 128;
                        index = 6;
                    }
                    break;
                case 505165239:
                    if (name.equals(decodeText('\ue4ad', 21, 78).intern())) {
                        index = 3;
                    }
                    break;
                case 670892517:
                    if (name.equals(decodeText('\0', 13, 141).intern())) {
                        index = 5;
                    }
                    break;
                case 1033471823:
                    if (name.equals(decodeText('\u466c', 35, 43).intern())) {
                        index = 2;
                    }
                    break;
                case 1205766784:
                    if (name.equals(decodeText('\0', 14, 29).intern())) {
                        index = 1;
                    }
                    break;
                case 1208038126:
                    if (name.equals(decodeText('\0', 15, 163).intern())) {
                        index = 7;
                    }
                    break;
                case 1230133745:
                    if (name.equals(decodeText('\u55d2', 14, 178).intern())) {
                        index = 8;
                    }
                    break;
                case 1777696764:
                    if (name.equals(decodeText('\u10f3', 14, 198).intern())) {
                        index = 10;
                    }
                    break;
                default:
                    break;
            }
            switch (index) {
                case 0:
                    return Vungle.class;
                case 1:
                case 2:
                    return VungleActivity.class;
                case 3:
                case 4:
                    return VungleWebViewActivity.class;
                case 5:
                    return Advertisement.class;
                case 6:
                    return Placement.class;
                case 7:
                    return VungleWebClient.class;
                case 8:
                    return WebAdPresenter.class;
                case 9:
                    return Report.class;
                case 10:
                    return PlayAdCallback.class;
                case 11:
                    return PlayAdCallbackWrapper.class;
                default:
                    return null;
            }
        }

        @Override
        final Map<String, BridgeBase.Invoker> createHandlers() {
            Map<String, BridgeBase.Invoker> map = createBaseHandlers();
            map.put(decodeText('\u2164', 14, 228).intern(), new BridgeBase.Invoker() {
                @Override
                public final Object invoke(List<Object> list, CallContext callContext) {
                    return getDownloadableUrls((Advertisement) list.get(0));
                }
            });
            map.put(decodeText('\u26c5', 13, 242).intern(), new BridgeBase.Invoker() {
                @Override
                public final Object invoke(List<Object> list, CallContext callContext) {
                    return getCampaign((Advertisement) list.get(0));
                }
            });
            map.put(decodeText('\ub33a', 11, 255).intern(), new BridgeBase.Invoker() {
                @Override
                public final Object invoke(List<Object> list, CallContext callContext) {
                    return checkIncentivized((Placement) list.get(0));
                }
            });
            map.put(decodeText('\u9eda', 19, 266).intern(), new BridgeBase.Invoker() {
                @Override
                public final Object invoke(List<Object> list, CallContext callContext) {
                    return getAdMarketId((Advertisement) list.get(0));
                }
            });
            final AdvertisementBridge bridge = this;
            map.put(decodeText('\0', 22, 285).intern(), new BridgeBase.Invoker() {
                @Override
                public final Object invoke(List<Object> list, CallContext callContext) {
                    return wrapPlayAdCallback(bridge, (PlayAdCallback) list.get(0), callContext);
                }
            });
            int turn = stateA2 + 5;
            counterA = turn % 128;
            if (turn % 2 == 0) {
                return map;
            }
            int invalid = 59 / 0;
            return map;
        }

        static boolean isPlacementIncentivized(Placement placement) {
            int turn = stateA2 + 121;
            counterA = turn % 128;
            if (turn % 2 != 0) {
                int length = ((Object[]) null).length;
            }
            if (placement == null) {
                stateA2 = (counterA + 51) % 128;
                return false;
            }
            if (placement.isIncentivized()) {
                return true;
            }
            stateA2 = (counterA + 51) % 128;
            return false;
        }

        static String getAdMarketId(Advertisement advertisement) {
            stateA2 = (counterA + 73) % 128;
            if (advertisement == null) {
                int turn = counterA + 55;
                stateA2 = turn % 128;
                if (turn % 2 != 0) {
                    return null;
                }
                int length = ((Object[]) null).length;
                return null;
            }
            return advertisement.getAdMarketId();
        }

        static PlayAdCallbackWrapper wrapPlayAdCallback(AdvertisementBridge bridge, PlayAdCallback callback, CallContext callContext) {
            PlayAdCallbackWrapper wrapper = bridge.new PlayAdCallbackWrapper(callback, callContext);
            int turn = counterA + 71;
            stateA2 = turn % 128;
            if (turn % 2 == 0) {
                int length = ((Object[]) null).length;
            }
            return wrapper;
        }

        private static String decodeText(char key, int length, int offset) {
            int turn = stateA2 + 123;
            counterA = turn % 128;
            char[] chars = new char[length];
            int index = turn % 2 != 0 ? 1 : 0;
            while (index < length) {
                int step = counterA + 65;
                stateA2 = step % 128;
                if (step % 2 == 0) {
                    chars[index] = (char) (keyCharsA[offset - index] ^ (index ^ seedA) | key);
                    index += 61;
                    continue;
                }
                chars[index] = (char) (keyCharsA[offset + index] ^ index * seedA ^ key);
                index++;
            }
            return new String(chars);
        }

        abstract Map<String, BridgeBase.Invoker> createBaseHandlers();

        abstract Class findApiClass();

        /** Reports each playback callback to the bridge before passing it on to the wrapped callback. */
        class PlayAdCallbackWrapper implements ProxyHandle, PlayAdCallback {
            private static int counterE = 1;
            private static int stateE;
            private static int[] keyInts = {};
            private AdvertisementBridge bridge = AdvertisementBridge.this;
            private PlayAdCallback callback;
            private CallContext callContext;

            PlayAdCallbackWrapper(PlayAdCallback callback, CallContext callContext) {
                this.callback = callback;
                this.callContext = callContext;
            }

            @Override
            public void onAdStart(String placementId) {
                int turn = stateE + 7;
                counterE = turn % 128;
                if (turn % 2 == 0) {
                    String key = decodeCallbackText(new int[]{}, 70).intern();
                    Object[] args = new Object[1];
                    args[1] = placementId;
                    bridge.preVirtualCall(this, callContext, key, args);
                    if (callback != null) {
                        callback.onAdStart(placementId);
                    }
                } else {
                    bridge.preVirtualCall(this, callContext,
                            decodeCallbackText(new int[]{}, 24).intern(), placementId);
                    if (callback != null) {
                        callback.onAdStart(placementId);
                    }
                }
                turn = stateE + 59;
                counterE = turn % 128;
                if (turn % 2 == 0) {
                    int length = ((Object[]) null).length;
                }
            }

            @Override
            public void onAdEnd(String placementId, boolean completed, boolean clicked) {
                counterE = (stateE + 47) % 128;
                bridge.preVirtualCall(this, callContext,
                        decodeCallbackText(new int[]{}, 22).intern(), placementId, Boolean.valueOf(completed),
                        Boolean.valueOf(clicked));
                if (callback != null) {
                    stateE = (counterE + 57) % 128;
                    callback.onAdEnd(placementId, completed, clicked);
                    counterE = (stateE + 49) % 128;
                }
            }

            @Override
            public void onAdEnd(String placementId) {
                int turn = counterE + 41;
                stateE = turn % 128;
                if (turn % 2 != 0) {
                    String key = decodeCallbackText(new int[]{}, 96).intern();
                    Object[] args = new Object[0];
                    args[1] = placementId;
                    bridge.preVirtualCall(this, callContext, key, args);
                    if (callback == null) {
                        return;
                    }
                } else {
                    bridge.preVirtualCall(this, callContext,
                            decodeCallbackText(new int[]{}, 37).intern(), placementId);
                    if (callback == null) {
                        return;
                    }
                }
                turn = stateE + 77;
                counterE = turn % 128;
                callback.onAdEnd(placementId);
                if (turn % 2 == 0) {
                    int invalid = 87 / 0;
                }
                counterE = (stateE + 87) % 128;
            }

            @Override
            public void onAdClick(String placementId) {
                counterE = (stateE + 97) % 128;
                bridge.preVirtualCall(this, callContext,
                        decodeCallbackText(new int[]{}, 24).intern(), placementId);
                if (callback != null) {
                    counterE = (stateE + 61) % 128;
                    callback.onAdClick(placementId);
                }
                counterE = (stateE + 9) % 128;
            }

            @Override
            public void onAdRewarded(String placementId) {
                stateE = (counterE + 1) % 128;
                bridge.preVirtualCall(this, callContext,
                        decodeCallbackText(new int[]{}, 27).intern(), placementId);
                if (callback != null) {
                    stateE = (counterE + 11) % 128;
                    callback.onAdRewarded(placementId);
                    stateE = (counterE + 61) % 128;
                }
            }

            @Override
            public void onAdLeftApplication(String placementId) {
                stateE = (counterE + 105) % 128;
                bridge.preVirtualCall(this, callContext,
                        decodeCallbackText(new int[]{}, 34).intern(), placementId);
                if (callback != null) {
                    int turn = counterE + 79;
                    stateE = turn % 128;
                    callback.onAdLeftApplication(placementId);
                    if (turn % 2 != 0) {
                        int invalid = 20 / 0;
                    }
                    counterE = (stateE + 7) % 128;
                }
            }

            @Override
            public void onError(String placementId, Throwable error) {
                bridge.preVirtualCall(this, callContext,
                        decodeCallbackText(new int[]{}, 22).intern(), placementId, error);
                if (callback != null) {
                    stateE = (counterE + 117) % 128;
                    callback.onError(placementId, error);
                    stateE = (counterE + 73) % 128;
                }
            }

            @Override
            public void onError(String placementId, VungleException error) {
                bridge.preVirtualCall(this, callContext,
                        decodeCallbackText(new int[]{}, 22).intern(), placementId, error);
                if (callback != null) {
                    counterE = (stateE + 53) % 128;
                    callback.onError(placementId, error);
                }
                int turn = counterE + 21;
                stateE = turn % 128;
                if (turn % 2 != 0) {
                    int length = ((Object[]) null).length;
                }
            }

            @Override
            public void onAdViewed(String placementId) {
                stateE = (counterE + 57) % 128;
                bridge.preVirtualCall(this, callContext, decodeCallbackText(new int[]{},
                        25).intern(), placementId);
                if (callback != null) {
                    int turn = stateE + 87;
                    counterE = turn % 128;
                    callback.onAdViewed(placementId);
                    if (turn % 2 == 0) {
                        int length = ((Object[]) null).length;
                    }
                }
            }

            @Override
            public final Object getWrapped() {
                stateE = (counterE + 17) % 128;
                PlayAdCallback wrapped = callback;
                stateE = (counterE + 49) % 128;
                return wrapped;
            }

            private static String decodeCallbackText(int[] encoded, int length) {
                char[] block = new char[4];
                char[] decoded = new char[encoded.length << 1];
                int[] key = keyInts.clone();
                for (int index = 0; index < encoded.length; index += 2) {
                    stateE = (counterE + 23) % 128;
                    block[0] = (char) (encoded[index] >> 16);
                    block[1] = (char) encoded[index];
                    int nextIndex = index + 1;
                    block[2] = (char) (encoded[nextIndex] >> 16);
                    block[3] = (char) encoded[nextIndex];
                    BlockCipher.decrypt(block, key, false);
                    int outIndex = index << 1;
                    decoded[outIndex] = block[0];
                    decoded[outIndex + 1] = block[1];
                    decoded[outIndex + 2] = block[2];
                    decoded[outIndex + 3] = block[3];
                }
                String text = new String(decoded, 0, length);
                stateE = (counterE + 75) % 128;
                return text;
            }
        }

        private int superHashCode() {
            return super.hashCode();
        }
    }

    public static final class VunglePubBridge extends AbstractVungleBridge {
        static int stateBv;
        static int counterBv = 1;
        private static char[] charKeysBv = {};
        private static long seedBv = 9177596312711314045L;

        public VunglePubBridge(String group, IAgent agent) {
            super(group, agent);
        }

        @Override
        final String findName() {
            int turn = counterBv + 33;
            stateBv = turn % 128;
            try {
                String name = (String) getReflection().getFirstFieldOfType(VunglePub.class, String.class).get(null);
                if (turn % 2 != 0) {
                    int invalid = 2 / 0;
                }
                return name;
            } catch (Throwable e) {
                return null;
            }
        }

        @Override
        final Map<String, BridgeBase.Invoker> createHandlers() {
            Map<String, BridgeBase.Invoker> map = new HashMap<>();
            map.put(decodePubText('\uebdf', 20, 0).intern(), new BridgeBase.Invoker() {
                @Override
                public final Object invoke(List<Object> list, CallContext callContext) {
                    return getVunglePub();
                }
            });
            map.put(decodePubText('\0', 16, 20).intern(), new BridgeBase.Invoker() {
                @Override
                public final Object invoke(List<Object> list, CallContext callContext) {
                    addEventListener((VunglePub) list.get(0), (VunglePubListenerWrapper) list.get(1));
                    return null;
                }
            });
            final VunglePubBridge bridge = this;
            map.put(decodePubText('\0', 21, 36).intern(), new BridgeBase.Invoker() {
                @Override
                public final Object invoke(List<Object> list, CallContext callContext) {
                    return wrapEventListener(bridge, (EventListener) list.get(0), callContext);
                }
            });
            int turn = counterBv + 93;
            stateBv = turn % 128;
            if (turn % 2 == 0) {
                return map;
            }
            int invalid = 58 / 0;
            return map;
        }

        @Override
        final Class findClass(String name) {
            int index = -1;
            switch (name.hashCode()) {
                case -1586594172:
                    if (name.equals(decodePubText('\u6d86', 25, 73).intern())) {
                        counterBv = (stateBv + 21) % 128;
                        index = 2;
                    }
                    break;
                case -1179092756:
                    if (name.equals(decodePubText('\u5ed2', 9, 64).intern())) {
                        index = 1;
                    }
                    break;
                case -1172071544:
                    if (name.equals(decodePubText('\u394c', 25, 144).intern())) {
                        counterBv = (stateBv + 123) % 128;
                        index = 4;
                    }
                    break;
                case -994784974:
                    if (name.equals(decodePubText('\0', 39, 233).intern())) {
                        int turn = counterBv + 73;
                        stateBv = turn % 128;
                        index = turn % 2 != 0 ? 90 : 7;
                    }
                    break;
                case 236294478:
                    if (name.equals(decodePubText('\0', 13, 272).intern())) {
                        index = 8;
                    }
                    break;
                case 572770538:
                    if (name.equals(decodePubText('\0', 7, 57).intern())) {
                        index = 0;
                    }
                    break;
                case 1555624034:
                    if (name.equals(decodePubText('\0', 46, 98).intern())) {
                        index = 3;
                    }
                    break;
                case 1797258576:
                    if (name.equals(decodePubText('\0', 18, 215).intern())) {
                        counterBv = (stateBv + 103) % 128;
                        index = 6;
                        counterBv = (stateBv + 53) % 128;
                    }
                    break;
                case 1970146662:
                    if (name.equals(decodePubText('\u535b', 46, 169).intern())) {
                        index = 5;
                    }
                    break;
                default:
                    break;
            }
            switch (index) {
                case 0:
                    return Factory.class;
                case 1:
                    return VunglePub.class;
                case 2:
                case 3:
                    return MraidFullScreenAdActivity.class;
                case 4:
                case 5:
                    return VideoFullScreenAdActivity.class;
                case 6:
                case 7:
                    return FlexViewAdActivity.class;
                case 8:
                    return EventListener.class;
                default:
                    return null;
            }
        }

        static VunglePub getVunglePub() {
            int turn = counterBv + 1;
            stateBv = turn % 128;
            VunglePub instance = VunglePub.getInstance();
            if (turn % 2 != 0) {
                int length = ((Object[]) null).length;
            }
            stateBv = (counterBv + 65) % 128;
            return instance;
        }

        static void addEventListener(VunglePub pub, VunglePubListenerWrapper listener) {
            int turn = counterBv + 51;
            stateBv = turn % 128;
            if (turn % 2 != 0) {
                EventListener[] listeners = new EventListener[0];
                listeners[0] = listener;
                pub.addEventListeners(listeners);
            } else {
                pub.addEventListeners(new EventListener[]{listener});
            }
        }

        static VunglePubListenerWrapper wrapEventListener(VunglePubBridge bridge, EventListener listener, CallContext callContext) {
            VunglePubListenerWrapper wrapper = bridge.new VunglePubListenerWrapper(listener, callContext);
            int turn = counterBv + 77;
            stateBv = turn % 128;
            if (turn % 2 == 0) {
                return wrapper;
            }
            int length = ((Object[]) null).length;
            return wrapper;
        }

        private static String decodePubText(char key, int length, int offset) {
            stateBv = (counterBv + 33) % 128;
            char[] chars = new char[length];
            int index = 0;
            while (index < length) {
                chars[index] = (char) (charKeysBv[offset + index] ^ index * seedBv ^ key);
                index++;
                stateBv = (counterBv + 103) % 128;
            }
            return new String(chars);
        }

        /** Reports each VunglePub event to the bridge before passing it on to the wrapped listener. */
        final class VunglePubListenerWrapper implements ProxyHandle, EventListener {
            private static int stateBc = 1;
            private static int counterBc;
            private static char[] charKeysBc = {};
            private VunglePubBridge outerBridgeBc = VunglePubBridge.this;
            private EventListener listener2;
            private CallContext callContextBc;

            VunglePubListenerWrapper(EventListener listener, CallContext callContext) {
                this.listener2 = listener;
                this.callContextBc = callContext;
            }

            @Override
            public final void onAdEnd(boolean completed, boolean clicked) {
                int turn = counterBc + 27;
                stateBc = turn % 128;
                if (turn % 2 != 0) {
                    outerBridgeBc.preVirtualCall(this, callContextBc,
                            decodeListenerText("", false, new int[]{}).intern(), Boolean.valueOf(completed), Boolean.valueOf(clicked));
                    if (listener2 != null) {
                        listener2.onAdEnd(completed, clicked);
                    }
                } else {
                    String key = decodeListenerText("", true, new int[]{}).intern();
                    Object[] args = new Object[4];
                    args[0] = completed;
                    args[1] = clicked;
                    outerBridgeBc.preVirtualCall(this, callContextBc, key, args);
                    if (listener2 != null) {
                        listener2.onAdEnd(completed, clicked);
                    }
                }
                stateBc = (counterBc + 35) % 128;
            }

            @Override
            public final void onAdStart() {
                counterBc = (stateBc + 67) % 128;
                outerBridgeBc.preVirtualCall(this, callContextBc,
                        decodeListenerText("", true, new int[]{}).intern(), new Object[0]);
                if (listener2 != null) {
                    listener2.onAdStart();
                }
                counterBc = (stateBc + 21) % 128;
            }

            @Override
            public final void onAdUnavailable(String reason) {
                int turn = counterBc + 33;
                stateBc = turn % 128;
                if (turn % 2 == 0) {
                    String key = decodeListenerText(null, false, new int[]{}).intern();
                    Object[] args = new Object[0];
                    args[1] = reason;
                    outerBridgeBc.preVirtualCall(this, callContextBc, key, args);
                    if (listener2 == null) {
                        return;
                    }
                } else {
                    outerBridgeBc.preVirtualCall(this, callContextBc, decodeListenerText(null, true, new int[]{}).intern(), reason);
                    if (listener2 == null) {
                        return;
                    }
                }
                turn = stateBc + 19;
                counterBc = turn % 128;
                listener2.onAdUnavailable(reason);
                if (turn % 2 != 0) {
                    int length = ((Object[]) null).length;
                }
            }

            @Override
            public final void onAdPlayableChanged(boolean playable) {
                counterBc = (stateBc + 81) % 128;
                outerBridgeBc.preVirtualCall(this, callContextBc,
                        decodeListenerText("", true, new int[]{}).intern(), Boolean.valueOf(playable));
                if (listener2 != null) {
                    listener2.onAdPlayableChanged(playable);
                }
                int turn = counterBc + 61;
                stateBc = turn % 128;
                if (turn % 2 == 0) {
                    int invalid = 94 / 0;
                }
            }

            @Override
            public final void onVideoView(boolean completed, int watched, int duration) {
                stateBc = (counterBc + 83) % 128;
                outerBridgeBc.preVirtualCall(this, callContextBc,
                        decodeListenerText("", true, new int[]{}).intern(), Boolean.valueOf(completed), Integer.valueOf(watched),
                        Integer.valueOf(duration));
                if (listener2 != null) {
                    counterBc = (stateBc + 63) % 128;
                    listener2.onVideoView(completed, watched, duration);
                }
            }

            @Override
            public final Object getWrapped() {
                int turn = stateBc + 37;
                counterBc = turn % 128;
                EventListener wrapped = listener2;
                if (turn % 2 != 0) {
                    int length = ((Object[]) null).length;
                }
                counterBc = (stateBc + 23) % 128;
                return wrapped;
            }

            private static String decodeListenerText(String flags, boolean reverse, int[] params) {
                byte[] flagBytes = null;
                if (flags != null) {
                    try {
                        flagBytes = flags.getBytes("");
                    } catch (UnsupportedEncodingException e) {
                        throw new IllegalStateException(e);
                    }
                }
                int start = params[0];
                int length = params[1];
                int offset = params[2];
                int rotation = params[3];
                char[] source = charKeysBc;
                char[] copied = new char[length];
                System.arraycopy(source, start, copied, 0, length);
                char[] unfolded;
                if (flagBytes != null) {
                    unfolded = new char[length];
                    stateBc = (counterBc + 3) % 128;
                    char previous = '\0';
                    for (int index = 0; index < length; index++) {
                        if (flagBytes[index] == 1) {
                            unfolded[index] = (char) ((copied[index] << 1) + 1 - previous);
                            stateBc = (counterBc + 103) % 128;
                        } else {
                            unfolded[index] = (char) ((copied[index] << 1) - previous);
                        }
                        previous = unfolded[index];
                    }
                } else {
                    unfolded = copied;
                }
                if (rotation > 0) {
                    char[] copy = new char[length];
                    System.arraycopy(unfolded, 0, copy, 0, length);
                    int split = length - rotation;
                    System.arraycopy(copy, 0, unfolded, split, rotation);
                    System.arraycopy(copy, rotation, unfolded, 0, split);
                }
                char[] result;
                if (reverse) {
                    result = new char[length];
                    for (int index = 0; index < length; index++) {
                        stateBc = (counterBc + 111) % 128;
                        result[index] = unfolded[length - index - 1];
                    }
                } else {
                    result = unfolded;
                }
                if (offset > 0) {
                    counterBc = (stateBc + 97) % 128;
                    for (int index = 0; index < length; index++) {
                        result[index] -= params[2];
                    }
                }
                return new String(result);
            }
        }
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
