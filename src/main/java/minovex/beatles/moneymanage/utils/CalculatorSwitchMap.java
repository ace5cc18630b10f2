/*
 * Builds fixed int tables, each indexed by the ordinal() of a constant from Calculator's nested
 * Button, Status or Command enum and holding a small case number that starts at 1. All tables are
 * filled once during class initialization. Sizing each array calls values(), which also
 * initializes those enums. Several tables carry the same mapping under names that differ only by
 * trailing dollar signs, while the Command tables differ from each other, so each lookup has to
 * read the exact table that matches its switch.
 */
package minovex.beatles.moneymanage.utils;

// Ordinal lookup tables used by switches over the Calculator enums.
public final class CalculatorSwitchMap {
    /**
     * Created at its declaration, which runs before the static block in textual order, so the
     * writes below find an allocated array. Sizing by values().length keeps every ordinal in range
     * if constants are added, though new ones read 0.
     */
    public static final int[] $SwitchMap$minovex$beatles$moneymanage$utils$Calculator$Button = new int[Calculator.Button.values().length];
    /**
     * The remaining tables are blank finals, each allocated and filled exactly once inside the
     * static block.
     */
    public static final int[] $SwitchMap$minovex$beatles$moneymanage$utils$Calculator$Button$;
    public static final int[] $SwitchMap$minovex$beatles$moneymanage$utils$Calculator$Status;
    public static final int[] $SwitchMap$minovex$beatles$moneymanage$utils$Calculator$Command;
    public static final int[] $SwitchMap$minovex$beatles$moneymanage$utils$Calculator$Command$;
    public static final int[] $SwitchMap$minovex$beatles$moneymanage$utils$Calculator$Command$$;
    public static final int[] $SwitchMap$minovex$beatles$moneymanage$utils$Calculator$Status$;
    public static final int[] $SwitchMap$minovex$beatles$moneymanage$utils$Calculator$Status$$;

    static {
        // Maps Number0 through Number9 to 1 through 10, Dot to 11, Back to 12 and the three
        // operator buttons to 13 through 15. For example, Dot.ordinal() selects the slot holding
        // 11 wherever Dot sits in the enum. Any Button constant not listed keeps the int default
        // 0, which matches none of these labels.
        $SwitchMap$minovex$beatles$moneymanage$utils$Calculator$Button[Calculator.Button.Number0.ordinal()] = 1;
        $SwitchMap$minovex$beatles$moneymanage$utils$Calculator$Button[Calculator.Button.Number1.ordinal()] = 2;
        $SwitchMap$minovex$beatles$moneymanage$utils$Calculator$Button[Calculator.Button.Number2.ordinal()] = 3;
        $SwitchMap$minovex$beatles$moneymanage$utils$Calculator$Button[Calculator.Button.Number3.ordinal()] = 4;
        $SwitchMap$minovex$beatles$moneymanage$utils$Calculator$Button[Calculator.Button.Number4.ordinal()] = 5;
        $SwitchMap$minovex$beatles$moneymanage$utils$Calculator$Button[Calculator.Button.Number5.ordinal()] = 6;
        $SwitchMap$minovex$beatles$moneymanage$utils$Calculator$Button[Calculator.Button.Number6.ordinal()] = 7;
        $SwitchMap$minovex$beatles$moneymanage$utils$Calculator$Button[Calculator.Button.Number7.ordinal()] = 8;
        $SwitchMap$minovex$beatles$moneymanage$utils$Calculator$Button[Calculator.Button.Number8.ordinal()] = 9;
        $SwitchMap$minovex$beatles$moneymanage$utils$Calculator$Button[Calculator.Button.Number9.ordinal()] = 10;
        $SwitchMap$minovex$beatles$moneymanage$utils$Calculator$Button[Calculator.Button.Dot.ordinal()] = 11;
        $SwitchMap$minovex$beatles$moneymanage$utils$Calculator$Button[Calculator.Button.Back.ordinal()] = 12;
        $SwitchMap$minovex$beatles$moneymanage$utils$Calculator$Button[Calculator.Button.OP_ADD.ordinal()] = 13;
        $SwitchMap$minovex$beatles$moneymanage$utils$Calculator$Button[Calculator.Button.OP_MINUS.ordinal()] = 14;
        $SwitchMap$minovex$beatles$moneymanage$utils$Calculator$Button[Calculator.Button.OP_EQUALS.ordinal()] = 15;
        // Holds the same fifteen values as the first Button table, but in a separate array.
        $SwitchMap$minovex$beatles$moneymanage$utils$Calculator$Button$ = new int[Calculator.Button.values().length];
        $SwitchMap$minovex$beatles$moneymanage$utils$Calculator$Button$[Calculator.Button.Number0.ordinal()] = 1;
        $SwitchMap$minovex$beatles$moneymanage$utils$Calculator$Button$[Calculator.Button.Number1.ordinal()] = 2;
        $SwitchMap$minovex$beatles$moneymanage$utils$Calculator$Button$[Calculator.Button.Number2.ordinal()] = 3;
        $SwitchMap$minovex$beatles$moneymanage$utils$Calculator$Button$[Calculator.Button.Number3.ordinal()] = 4;
        $SwitchMap$minovex$beatles$moneymanage$utils$Calculator$Button$[Calculator.Button.Number4.ordinal()] = 5;
        $SwitchMap$minovex$beatles$moneymanage$utils$Calculator$Button$[Calculator.Button.Number5.ordinal()] = 6;
        $SwitchMap$minovex$beatles$moneymanage$utils$Calculator$Button$[Calculator.Button.Number6.ordinal()] = 7;
        $SwitchMap$minovex$beatles$moneymanage$utils$Calculator$Button$[Calculator.Button.Number7.ordinal()] = 8;
        $SwitchMap$minovex$beatles$moneymanage$utils$Calculator$Button$[Calculator.Button.Number8.ordinal()] = 9;
        $SwitchMap$minovex$beatles$moneymanage$utils$Calculator$Button$[Calculator.Button.Number9.ordinal()] = 10;
        $SwitchMap$minovex$beatles$moneymanage$utils$Calculator$Button$[Calculator.Button.Dot.ordinal()] = 11;
        $SwitchMap$minovex$beatles$moneymanage$utils$Calculator$Button$[Calculator.Button.Back.ordinal()] = 12;
        $SwitchMap$minovex$beatles$moneymanage$utils$Calculator$Button$[Calculator.Button.OP_ADD.ordinal()] = 13;
        $SwitchMap$minovex$beatles$moneymanage$utils$Calculator$Button$[Calculator.Button.OP_MINUS.ordinal()] = 14;
        $SwitchMap$minovex$beatles$moneymanage$utils$Calculator$Button$[Calculator.Button.OP_EQUALS.ordinal()] = 15;
        // RESULT, PENDING and INPUTTING become 1, 2 and 3. The two later Status tables repeat this
        // mapping exactly.
        $SwitchMap$minovex$beatles$moneymanage$utils$Calculator$Status = new int[Calculator.Status.values().length];
        $SwitchMap$minovex$beatles$moneymanage$utils$Calculator$Status[Calculator.Status.RESULT.ordinal()] = 1;
        $SwitchMap$minovex$beatles$moneymanage$utils$Calculator$Status[Calculator.Status.PENDING.ordinal()] = 2;
        $SwitchMap$minovex$beatles$moneymanage$utils$Calculator$Status[Calculator.Status.INPUTTING.ordinal()] = 3;
        // Only OP_ADD and OP_MINUS get labels here, so Back, OP_EQUALS and any other Command
        // constant read 0 from this table.
        $SwitchMap$minovex$beatles$moneymanage$utils$Calculator$Command = new int[Calculator.Command.values().length];
        $SwitchMap$minovex$beatles$moneymanage$utils$Calculator$Command[Calculator.Command.OP_ADD.ordinal()] = 1;
        $SwitchMap$minovex$beatles$moneymanage$utils$Calculator$Command[Calculator.Command.OP_MINUS.ordinal()] = 2;
        // Extends the previous mapping with Back as 3, while OP_EQUALS still reads 0.
        $SwitchMap$minovex$beatles$moneymanage$utils$Calculator$Command$ = new int[Calculator.Command.values().length];
        $SwitchMap$minovex$beatles$moneymanage$utils$Calculator$Command$[Calculator.Command.OP_ADD.ordinal()] = 1;
        $SwitchMap$minovex$beatles$moneymanage$utils$Calculator$Command$[Calculator.Command.OP_MINUS.ordinal()] = 2;
        $SwitchMap$minovex$beatles$moneymanage$utils$Calculator$Command$[Calculator.Command.Back.ordinal()] = 3;
        // Numbers the same constants differently: Back is 1 here but 3 in the previous table, and
        // OP_ADD is 2 here but 1 there. Reading OP_ADD from the wrong table would therefore land
        // on a different case.
        $SwitchMap$minovex$beatles$moneymanage$utils$Calculator$Command$$ = new int[Calculator.Command.values().length];
        $SwitchMap$minovex$beatles$moneymanage$utils$Calculator$Command$$[Calculator.Command.Back.ordinal()] = 1;
        $SwitchMap$minovex$beatles$moneymanage$utils$Calculator$Command$$[Calculator.Command.OP_ADD.ordinal()] = 2;
        $SwitchMap$minovex$beatles$moneymanage$utils$Calculator$Command$$[Calculator.Command.OP_MINUS.ordinal()] = 3;
        $SwitchMap$minovex$beatles$moneymanage$utils$Calculator$Command$$[Calculator.Command.OP_EQUALS.ordinal()] = 4;
        // The second and third copies of the Status mapping follow, identical to the first.
        $SwitchMap$minovex$beatles$moneymanage$utils$Calculator$Status$ = new int[Calculator.Status.values().length];
        $SwitchMap$minovex$beatles$moneymanage$utils$Calculator$Status$[Calculator.Status.RESULT.ordinal()] = 1;
        $SwitchMap$minovex$beatles$moneymanage$utils$Calculator$Status$[Calculator.Status.PENDING.ordinal()] = 2;
        $SwitchMap$minovex$beatles$moneymanage$utils$Calculator$Status$[Calculator.Status.INPUTTING.ordinal()] = 3;
        $SwitchMap$minovex$beatles$moneymanage$utils$Calculator$Status$$ = new int[Calculator.Status.values().length];
        $SwitchMap$minovex$beatles$moneymanage$utils$Calculator$Status$$[Calculator.Status.RESULT.ordinal()] = 1;
        $SwitchMap$minovex$beatles$moneymanage$utils$Calculator$Status$$[Calculator.Status.PENDING.ordinal()] = 2;
        $SwitchMap$minovex$beatles$moneymanage$utils$Calculator$Status$$[Calculator.Status.INPUTTING.ordinal()] = 3;
    }
}
