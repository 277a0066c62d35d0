/*
 * Maps numeric game ids to named game types, with NULL_TYPE (-1) for anything unknown. Declaration
 * order does not follow the ids, so ordinal() cannot serve as an id. getId() and fromId() convert
 * in the two directions.
 */
package vn.lanbevan.iwin;

public enum GameType {

    NULL_TYPE(-1),
    GAMEID_TIENLEN(3),
    GAMEID_PHOM(7),
    GAMEID_POKER(4),
    GAMEID_CARO(1),
    GAMEID_CO_UP(20),
    GAMEID_TETRIS(8),
    GAMEID_COVUA(9),
    GAMEID_BAICAO(11),
    GAMEID_BAICAORUA(17),
    GAMEID_BLACKJACK(2),
    GAMEID_TIENLEN_MB(12),
    GAMEID_PHOM_MB(13),
    GAMEID_BINH(16),
    GAMEID_CHESS(5),
    GAMEID_BAUCUA(18),
    GAMEID_POKER_HK(6),
    GAMEID_LIENG(21),
    GAMEID_TIENLEN_SOLO(22),
    GAMEID_XAM(31),
    GAMEID_CATTE(24),
    GAMEID_WORLDCUP_COPHIEU(25),
    GAMEID_WORLDCUP_CUOCCHAUA(26),
    GAMEID_DOMINO(27),
    GAMEID_VONGQUAYTAILOC(29),
    GAMEID_GIAI_DAU_CO_UP(30);

    /**
     * Numeric id given to the constructor; fromId has to stay in step with these values.
     */
    private int value;

    private GameType(int value) {
        this.value = value;
    }

    public final int getId() {
        return this.value;
    }

    /**
     * Each constant's id has its own case, so a new constant needs a new case here or fromId
     * returns NULL_TYPE for it. Ids with no case, such as 10, 14, 15, 19, 23, 28 or -1 itself,
     * leave the initial NULL_TYPE. For example, fromId(26) gives GAMEID_WORLDCUP_CUOCCHAUA and
     * fromId(28) gives NULL_TYPE.
     */
    public static GameType fromId(int id) {
        GameType type = NULL_TYPE;

        switch (id) {
            case 1:
                type = GAMEID_CARO;
                break;
            case 2:
                type = GAMEID_BLACKJACK;
                break;
            case 3:
                type = GAMEID_TIENLEN;
                break;
            case 4:
                type = GAMEID_POKER;
                break;
            case 5:
                type = GAMEID_CHESS;
                break;
            case 6:
                type = GAMEID_POKER_HK;
                break;
            case 7:
                type = GAMEID_PHOM;
                break;
            case 8:
                type = GAMEID_TETRIS;
                break;
            case 9:
                type = GAMEID_COVUA;
                break;
            case 11:
                type = GAMEID_BAICAO;
                break;
            case 12:
                type = GAMEID_TIENLEN_MB;
                break;
            case 13:
                type = GAMEID_PHOM_MB;
                break;
            case 16:
                type = GAMEID_BINH;
                break;
            case 17:
                type = GAMEID_BAICAORUA;
                break;
            case 18:
                type = GAMEID_BAUCUA;
                break;
            case 20:
                type = GAMEID_CO_UP;
                break;
            case 21:
                type = GAMEID_LIENG;
                break;
            case 22:
                type = GAMEID_TIENLEN_SOLO;
                break;
            case 24:
                type = GAMEID_CATTE;
                break;
            case 25:
                type = GAMEID_WORLDCUP_COPHIEU;
                break;
            case 26:
                type = GAMEID_WORLDCUP_CUOCCHAUA;
                break;
            case 27:
                type = GAMEID_DOMINO;
                break;
            case 29:
                type = GAMEID_VONGQUAYTAILOC;
                break;
            case 30:
                type = GAMEID_GIAI_DAU_CO_UP;
                break;
            case 31:
                type = GAMEID_XAM;
                break;
        }

        return type;
    }
}
