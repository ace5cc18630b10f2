/*
 * Builds int tables indexed by the ordinal() of constants from the Button, Command and Status
 * enums nested in this package's Number class, each entry holding a case number that starts at 1.
 * Number here resolves to that same-package class, not java.lang.Number, because a type in the
 * current package takes precedence over java.lang's implicit import. Every table is filled once
 * during class initialization. Constants that a table does not list keep the int default 0.
 */
package minovex.beatles.moneymanage.utils;

// Ordinal lookup tables used by switches over the Number enums.
public final class NumberSwitchMap {
    /**
     * Allocated at its declaration, ahead of the static block, so the writes below land in an
     * existing array sized to every Button constant.
     */
    public static final int[] $SwitchMap$minovex$beatles$moneymanage$utils$Number$Button = new int[Number.Button.values().length];
    /**
     * The other tables are blank finals, each assigned once in the static block.
     */
    public static final int[] $SwitchMap$minovex$beatles$moneymanage$utils$Number$Button$;
    public static final int[] $SwitchMap$minovex$beatles$moneymanage$utils$Number$Command;
    public static final int[] $SwitchMap$minovex$beatles$moneymanage$utils$Number$Command$;
    public static final int[] $SwitchMap$minovex$beatles$moneymanage$utils$Number$Command$$;
    public static final int[] $SwitchMap$minovex$beatles$moneymanage$utils$Number$Command$$$;
    public static final int[] $SwitchMap$minovex$beatles$moneymanage$utils$Number$Command$$$$;
    public static final int[] $SwitchMap$minovex$beatles$moneymanage$utils$Number$Status;
    public static final int[] $SwitchMap$minovex$beatles$moneymanage$utils$Number$Status$;

    static {
        // Maps Number0 through Number9 to 1 through 10, Dot to 11, Back to 12 and OK to 13. For
        // example, OK.ordinal() selects the slot holding 13 regardless of where OK sits in the
        // enum.
        $SwitchMap$minovex$beatles$moneymanage$utils$Number$Button[Number.Button.Number0.ordinal()] = 1;
        $SwitchMap$minovex$beatles$moneymanage$utils$Number$Button[Number.Button.Number1.ordinal()] = 2;
        $SwitchMap$minovex$beatles$moneymanage$utils$Number$Button[Number.Button.Number2.ordinal()] = 3;
        $SwitchMap$minovex$beatles$moneymanage$utils$Number$Button[Number.Button.Number3.ordinal()] = 4;
        $SwitchMap$minovex$beatles$moneymanage$utils$Number$Button[Number.Button.Number4.ordinal()] = 5;
        $SwitchMap$minovex$beatles$moneymanage$utils$Number$Button[Number.Button.Number5.ordinal()] = 6;
        $SwitchMap$minovex$beatles$moneymanage$utils$Number$Button[Number.Button.Number6.ordinal()] = 7;
        $SwitchMap$minovex$beatles$moneymanage$utils$Number$Button[Number.Button.Number7.ordinal()] = 8;
        $SwitchMap$minovex$beatles$moneymanage$utils$Number$Button[Number.Button.Number8.ordinal()] = 9;
        $SwitchMap$minovex$beatles$moneymanage$utils$Number$Button[Number.Button.Number9.ordinal()] = 10;
        $SwitchMap$minovex$beatles$moneymanage$utils$Number$Button[Number.Button.Dot.ordinal()] = 11;
        $SwitchMap$minovex$beatles$moneymanage$utils$Number$Button[Number.Button.Back.ordinal()] = 12;
        $SwitchMap$minovex$beatles$moneymanage$utils$Number$Button[Number.Button.OK.ordinal()] = 13;
        // This second Button table lists only the ten digit buttons. Dot, Back and OK therefore
        // read 0 here, while they read 11, 12 and 13 from the first table.
        $SwitchMap$minovex$beatles$moneymanage$utils$Number$Button$ = new int[Number.Button.values().length];
        $SwitchMap$minovex$beatles$moneymanage$utils$Number$Button$[Number.Button.Number0.ordinal()] = 1;
        $SwitchMap$minovex$beatles$moneymanage$utils$Number$Button$[Number.Button.Number1.ordinal()] = 2;
        $SwitchMap$minovex$beatles$moneymanage$utils$Number$Button$[Number.Button.Number2.ordinal()] = 3;
        $SwitchMap$minovex$beatles$moneymanage$utils$Number$Button$[Number.Button.Number3.ordinal()] = 4;
        $SwitchMap$minovex$beatles$moneymanage$utils$Number$Button$[Number.Button.Number4.ordinal()] = 5;
        $SwitchMap$minovex$beatles$moneymanage$utils$Number$Button$[Number.Button.Number5.ordinal()] = 6;
        $SwitchMap$minovex$beatles$moneymanage$utils$Number$Button$[Number.Button.Number6.ordinal()] = 7;
        $SwitchMap$minovex$beatles$moneymanage$utils$Number$Button$[Number.Button.Number7.ordinal()] = 8;
        $SwitchMap$minovex$beatles$moneymanage$utils$Number$Button$[Number.Button.Number8.ordinal()] = 9;
        $SwitchMap$minovex$beatles$moneymanage$utils$Number$Button$[Number.Button.Number9.ordinal()] = 10;
        // Number, Dot and Back become 1, 2 and 3. The four Command tables after this one repeat
        // that identical mapping in separate arrays.
        $SwitchMap$minovex$beatles$moneymanage$utils$Number$Command = new int[Number.Command.values().length];
        $SwitchMap$minovex$beatles$moneymanage$utils$Number$Command[Number.Command.Number.ordinal()] = 1;
        $SwitchMap$minovex$beatles$moneymanage$utils$Number$Command[Number.Command.Dot.ordinal()] = 2;
        $SwitchMap$minovex$beatles$moneymanage$utils$Number$Command[Number.Command.Back.ordinal()] = 3;
        $SwitchMap$minovex$beatles$moneymanage$utils$Number$Command$ = new int[Number.Command.values().length];
        $SwitchMap$minovex$beatles$moneymanage$utils$Number$Command$[Number.Command.Number.ordinal()] = 1;
        $SwitchMap$minovex$beatles$moneymanage$utils$Number$Command$[Number.Command.Dot.ordinal()] = 2;
        $SwitchMap$minovex$beatles$moneymanage$utils$Number$Command$[Number.Command.Back.ordinal()] = 3;
        $SwitchMap$minovex$beatles$moneymanage$utils$Number$Command$$ = new int[Number.Command.values().length];
        $SwitchMap$minovex$beatles$moneymanage$utils$Number$Command$$[Number.Command.Number.ordinal()] = 1;
        $SwitchMap$minovex$beatles$moneymanage$utils$Number$Command$$[Number.Command.Dot.ordinal()] = 2;
        $SwitchMap$minovex$beatles$moneymanage$utils$Number$Command$$[Number.Command.Back.ordinal()] = 3;
        $SwitchMap$minovex$beatles$moneymanage$utils$Number$Command$$$ = new int[Number.Command.values().length];
        $SwitchMap$minovex$beatles$moneymanage$utils$Number$Command$$$[Number.Command.Number.ordinal()] = 1;
        $SwitchMap$minovex$beatles$moneymanage$utils$Number$Command$$$[Number.Command.Dot.ordinal()] = 2;
        $SwitchMap$minovex$beatles$moneymanage$utils$Number$Command$$$[Number.Command.Back.ordinal()] = 3;
        $SwitchMap$minovex$beatles$moneymanage$utils$Number$Command$$$$ = new int[Number.Command.values().length];
        $SwitchMap$minovex$beatles$moneymanage$utils$Number$Command$$$$[Number.Command.Number.ordinal()] = 1;
        $SwitchMap$minovex$beatles$moneymanage$utils$Number$Command$$$$[Number.Command.Dot.ordinal()] = 2;
        $SwitchMap$minovex$beatles$moneymanage$utils$Number$Command$$$$[Number.Command.Back.ordinal()] = 3;
        // INIT, ZERO, NX, NXM0 and NXMY map to 1 through 5 in the order written here. Any Status
        // constant not listed reads 0.
        $SwitchMap$minovex$beatles$moneymanage$utils$Number$Status = new int[Number.Status.values().length];
        $SwitchMap$minovex$beatles$moneymanage$utils$Number$Status[Number.Status.INIT.ordinal()] = 1;
        $SwitchMap$minovex$beatles$moneymanage$utils$Number$Status[Number.Status.ZERO.ordinal()] = 2;
        $SwitchMap$minovex$beatles$moneymanage$utils$Number$Status[Number.Status.NX.ordinal()] = 3;
        $SwitchMap$minovex$beatles$moneymanage$utils$Number$Status[Number.Status.NXM0.ordinal()] = 4;
        $SwitchMap$minovex$beatles$moneymanage$utils$Number$Status[Number.Status.NXMY.ordinal()] = 5;
        // Same five values as the table above, in a separate array.
        $SwitchMap$minovex$beatles$moneymanage$utils$Number$Status$ = new int[Number.Status.values().length];
        $SwitchMap$minovex$beatles$moneymanage$utils$Number$Status$[Number.Status.INIT.ordinal()] = 1;
        $SwitchMap$minovex$beatles$moneymanage$utils$Number$Status$[Number.Status.ZERO.ordinal()] = 2;
        $SwitchMap$minovex$beatles$moneymanage$utils$Number$Status$[Number.Status.NX.ordinal()] = 3;
        $SwitchMap$minovex$beatles$moneymanage$utils$Number$Status$[Number.Status.NXM0.ordinal()] = 4;
        $SwitchMap$minovex$beatles$moneymanage$utils$Number$Status$[Number.Status.NXMY.ordinal()] = 5;
    }
}
