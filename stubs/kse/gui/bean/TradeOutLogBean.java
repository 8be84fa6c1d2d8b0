/*
 * Stand-in for the trading terminal's bean: one row of the trade-out log, which
 * Report_TradeOutLog reads out of the cells of the terminal's JTable. The account
 * "Total", "Gr. Total" or "G.Total" marks a totals row.
 */
package kse.gui.bean;

public class TradeOutLogBean {

	private String trader;
	private String market;
	private String scrip;
	private String time;
	private int counter;
	private String orderNo;
	private String type;
	private long fillVolume;
	private double price;
	private String ticket;
	private String account;
	private String action;
	private String flag;
	private long totalVolume;
	private double totalValue;
	private long remaining;
	private double averageSell;
	private long totalFillSell;
	private double totolAmountSell;
	private double averageBuy;
	private long totalFillBuy;
	private double totolAmountBuy;

	public String getTrader() { return trader; }
	public void setTrader(String trader) { this.trader = trader; }
	public String getMarket() { return market; }
	public void setMarket(String market) { this.market = market; }
	public String getScrip() { return scrip; }
	public void setScrip(String scrip) { this.scrip = scrip; }
	public String getTime() { return time; }
	public void setTime(String time) { this.time = time; }
	public int getCounter() { return counter; }
	public void setCounter(int counter) { this.counter = counter; }
	public String getOrderNo() { return orderNo; }
	public void setOrderNo(String orderNo) { this.orderNo = orderNo; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public long getFillVolume() { return fillVolume; }
	public void setFillVolume(long fillVolume) { this.fillVolume = fillVolume; }
	public double getPrice() { return price; }
	public void setPrice(double price) { this.price = price; }
	public String getTicket() { return ticket; }
	public void setTicket(String ticket) { this.ticket = ticket; }
	public String getAccount() { return account; }
	public void setAccount(String account) { this.account = account; }
	public String getAction() { return action; }
	public void setAction(String action) { this.action = action; }
	public String getFlag() { return flag; }
	public void setFlag(String flag) { this.flag = flag; }
	public long getTotalVolume() { return totalVolume; }
	public void setTotalVolume(long totalVolume) { this.totalVolume = totalVolume; }
	public double getTotalValue() { return totalValue; }
	public void setTotalValue(double totalValue) { this.totalValue = totalValue; }
	public long getRemaining() { return remaining; }
	public void setRemaining(long remaining) { this.remaining = remaining; }
	public double getAverageSell() { return averageSell; }
	public void setAverageSell(double averageSell) { this.averageSell = averageSell; }
	public long getTotalFillSell() { return totalFillSell; }
	public void setTotalFillSell(long totalFillSell) { this.totalFillSell = totalFillSell; }
	public double getTotolAmountSell() { return totolAmountSell; }
	public void setTotolAmountSell(double totolAmountSell) { this.totolAmountSell = totolAmountSell; }
	public double getAverageBuy() { return averageBuy; }
	public void setAverageBuy(double averageBuy) { this.averageBuy = averageBuy; }
	public long getTotalFillBuy() { return totalFillBuy; }
	public void setTotalFillBuy(long totalFillBuy) { this.totalFillBuy = totalFillBuy; }
	public double getTotolAmountBuy() { return totolAmountBuy; }
	public void setTotolAmountBuy(double totolAmountBuy) { this.totolAmountBuy = totolAmountBuy; }
}
