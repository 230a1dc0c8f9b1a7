package hk.lanberel.ketradepro.marketinfo.models;

/**
 * Quote of one product with ten depth levels a side; the parsers also clear index 10, so each
 * array has eleven slots.
 */
public class Quote {
    public static final int DEPTH = 11;

    public int[] bidBrokers = new int[DEPTH], askBrokers = new int[DEPTH];
    public double[] bidPrices = new double[DEPTH], askPrices = new double[DEPTH];
    public String[] bidVolumes = new String[DEPTH], askVolumes = new String[DEPTH];
    /** Issued share capital, from the company data. */
    public long isc;
    /** 1 for codes of up to five characters, else 0. */
    public int market;
    public double month1High, month1Low, week52High, week52Low;
    public String name, ccy;
    public Stock stock = new Stock();

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(String code) {
        stock.setCode(code);
    }

    public void setCCY(String ccy) {
        this.ccy = ccy;
    }

    public Stock getStock() {
        return stock;
    }
}
