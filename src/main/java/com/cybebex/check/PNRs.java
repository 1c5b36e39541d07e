/*
 * Plain data object for one saved PNR row, which DataBaseHandler uses to insert into and read from
 * the savedPnrs table. Its fields mirror the table columns in the same order, and getAllPnrs fills
 * them through the setters by column position. Every value except the id is kept as text exactly
 * as stored.
 */
package com.cybebex.check;

public class PNRs 
{
	/**
	 * Stays 0 unless set_id is called; getAllPnrs sets it from the rowid, while addPnrs ignores it
	 * and lets SQLite choose.
	 */
	private int _id;
	private String _pnr;
	private String _train_no;
	private String _train_name;
	/**
	 * Kept as text, so no date parsing or validation happens in this class.
	 */
	private String _boarding_date;
	private String _train_from;
	private String _train_to;
	private String _reserve_upto;
	private String _board_point;
	private String _travel_class;
	private String _chart_status;
	private String _passenger_info;

	
	/**
	 * Used by getAllPnrs, which then fills every field through the setters.
	 */
	public  PNRs(){}
	
	/**
	 * Builds a record ready for addPnrs; _id is left at 0 because the database assigns it.
	 */
	public PNRs(String pnr, String train_no, String train_name,String boarding_date,String train_from, String train_to, String reserve_upto,
			    String board_point,String travel_class, String chart_status, String passenger_info)
	{

	   this._pnr=pnr;
	   this._train_no=train_no;
	   this._train_name=train_name;
	   this._boarding_date=boarding_date;
	   this._train_from=train_from;
	   this._train_to=train_to;
	   this._reserve_upto=reserve_upto;
	   this._board_point=board_point;
	   this._travel_class=travel_class;
	   this._chart_status=chart_status;
	   this._passenger_info=passenger_info;

	}
	
	  public int get_id() {
		return _id;
	}

	/**
	 * Only meaningful for records read back from the table; changing it does not update any row.
	 */
	public void set_id(int _id) {
		this._id = _id;
	}

	public String get_pnr() {
		return _pnr;
	}

	public void set_pnr(String _pnr) {
		this._pnr = _pnr;
	}

	public String get_train_no() {
		return _train_no;
	}

	public void set_train_no(String _train_no) {
		this._train_no = _train_no;
	}

	public String get_train_name() {
		return _train_name;
	}

	public void set_train_name(String _train_name) {
		this._train_name = _train_name;
	}

	public String get_boarding_date() {
		return _boarding_date;
	}

	public void set_boarding_date(String _boarding_date) {
		this._boarding_date = _boarding_date;
	}

	public String get_train_from() {
		return _train_from;
	}

	public void set_train_from(String _train_from) {
		this._train_from = _train_from;
	}

	public String get_train_to() {
		return _train_to;
	}

	public void set_train_to(String _train_to) {
		this._train_to = _train_to;
	}

	public String get_reserve_upto() {
		return _reserve_upto;
	}

	public void set_reserve_upto(String _reserve_upto) {
		this._reserve_upto = _reserve_upto;
	}

	public String get_board_point() {
		return _board_point;
	}

	public void set_board_point(String _board_point) {
		this._board_point = _board_point;
	}

	public String get_travel_class() {
		return _travel_class;
	}

	public void set_travel_class(String _travel_class) {
		this._travel_class = _travel_class;
	}

	public String get_chart_status() {
		return _chart_status;
	}

	public void set_chart_status(String _chart_status) {
		this._chart_status = _chart_status;
	}

	public String get_passenger_info() {
		return _passenger_info;
	}

	public void set_passenger_info(String _passenger_info) {
		this._passenger_info = _passenger_info;
	}


}
