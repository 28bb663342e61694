/*
 * Stand-in for a PC/SC card reader (a device that cannot be had here), for CardReader through
 * javax.smartcardio: a security provider of TerminalFactory type "Stub" with one terminal. Its
 * cards come from the text file named by the system property druzina.cards, one hex UID a
 * line: each tap takes and removes the first line. See README.
 */
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Provider;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.smartcardio.ATR;
import javax.smartcardio.Card;
import javax.smartcardio.CardChannel;
import javax.smartcardio.CardException;
import javax.smartcardio.CardTerminal;
import javax.smartcardio.CardTerminals;
import javax.smartcardio.CommandAPDU;
import javax.smartcardio.ResponseAPDU;
import javax.smartcardio.TerminalFactorySpi;

public class StubPcsc extends Provider {
    private static final long serialVersionUID = 1;

    public StubPcsc() {
        super("StubPcsc", "1.0", "Stand-in PC/SC card reader");
        put("TerminalFactory.Stub", StubFactory.class.getName());
    }

    public static class StubFactory extends TerminalFactorySpi {
        private final StubTerminal terminal = new StubTerminal();

        public StubFactory(Object params) {
        }

        @Override
        protected CardTerminals engineTerminals() {
            return new CardTerminals() {
                @Override
                public List<CardTerminal> list(State state) {
                    // Returns the one terminal whatever state is asked for; in javax.smartcardio,
                    // CardTerminals.list(State) lists only the terminals in that state, for
                    // example only those holding a card for CARD_PRESENT.
                    return Collections.singletonList(terminal);
                }

                @Override
                public boolean waitForChange(long timeout) {
                    return terminal.waitForCardPresent(timeout);
                }
            };
        }
    }

    static class StubTerminal extends CardTerminal {
        private String uid;

        @Override
        public String getName() {
            return "Stub reader 0";
        }

        /** Takes the next UID of the cards file, or waits for one; 0 waits without limit. */
        @Override
        public synchronized boolean waitForCardPresent(long timeout) {
            long end = System.currentTimeMillis() + timeout;
            while (uid == null) {
                uid = takeLine();
                if (uid != null || (timeout > 0 && System.currentTimeMillis() >= end)) break;
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return false;
                }
            }
            return uid != null;
        }

        @Override
        public synchronized boolean waitForCardAbsent(long timeout) {
            // Forgets the card and returns true at once, so the next waitForCardPresent takes the
            // next line; a javax.smartcardio terminal waits until the card is removed or the
            // timeout runs out.
            uid = null;
            return true;
        }

        @Override
        public synchronized boolean isCardPresent() {
            return uid != null;
        }

        @Override
        public synchronized Card connect(String protocol) throws CardException {
            if (uid == null) throw new CardException("No card present");
            return new StubCard(uid);
        }

        private static String takeLine() {
            String name = System.getProperty("druzina.cards");
            if (name == null) return null;
            File file = new File(name);
            try {
                if (!file.exists()) return null;
                List<String> lines = new ArrayList<>(Files.readAllLines(file.toPath(), StandardCharsets.UTF_8));
                lines.removeIf(l -> l.trim().isEmpty());
                if (lines.isEmpty()) return null;
                String line = lines.remove(0).trim();
                Files.write(file.toPath(), lines, StandardCharsets.UTF_8);
                return line;
            } catch (Exception e) {
                return null;
            }
        }
    }

    static class StubCard extends Card {
        private final byte[] uid;

        StubCard(String hex) {
            uid = new byte[hex.length() / 2];
            for (int i = 0; i < uid.length; i++) {
                uid[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
        }

        @Override
        public ATR getATR() {
            return new ATR(new byte[] {0x3B, (byte) 0x80, (byte) 0x80, 0x01, 0x01});
        }

        @Override
        public String getProtocol() {
            return "T=1";
        }

        @Override
        public CardChannel getBasicChannel() {
            final Card card = this;
            return new CardChannel() {
                @Override
                public Card getCard() {
                    return card;
                }

                @Override
                public int getChannelNumber() {
                    return 0;
                }

                /** GET DATA (FF CA 00 00) gives the UID with 90 00, anything else 6D 00. */
                @Override
                public ResponseAPDU transmit(CommandAPDU command) {
                    if (command.getCLA() == 0xFF && command.getINS() == 0xCA) {
                        byte[] out = new byte[uid.length + 2];
                        System.arraycopy(uid, 0, out, 0, uid.length);
                        out[uid.length] = (byte) 0x90;
                        return new ResponseAPDU(out);
                    }
                    return new ResponseAPDU(new byte[] {0x6D, 0x00});
                }

                @Override
                public int transmit(ByteBuffer command, ByteBuffer response) {
                    // Only the CommandAPDU form is served; javax.smartcardio sends the command
                    // here and writes the reply into the response buffer.
                    throw new UnsupportedOperationException();
                }

                @Override
                public void close() {
                }
            };
        }

        @Override
        public CardChannel openLogicalChannel() {
            throw new UnsupportedOperationException();
        }

        @Override
        public void beginExclusive() {
        }

        @Override
        public void endExclusive() {
        }

        @Override
        public byte[] transmitControlCommand(int controlCode, byte[] command) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void disconnect(boolean reset) {
        }
    }
}
