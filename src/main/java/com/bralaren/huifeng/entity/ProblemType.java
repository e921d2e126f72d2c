/*
 * Maps one row of the problemtype table: an auto-increment _id plus a problemCode and its problem
 * text, exposed through plain getters and setters.
 */
package com.bralaren.huifeng.entity;

import com.bralaren.huifeng.dbframe.annotations.Id;
import com.bralaren.huifeng.dbframe.annotations.Table;

@Table(name = "problemtype")
public class ProblemType {

	/**
	 * _id is 0 in a new object; the annotation marks it as the table's auto-increment key.
	 */
	@Id(autoIncrement = true)
	private int _id;
	private String  problemCode;
	private String problem;

	public int get_id() {
		return _id;
	}
	public void set_id(int _id) {
		this._id = _id;
	}
	public String getProblemCode() {
		return problemCode;
	}
	public void setProblemCode(String problemCode) {
		this.problemCode = problemCode;
	}
	public String getProblem() {
		return problem;
	}
	public void setProblem(String problem) {
		this.problem = problem;
	}

	@Override
	public String toString() {
		return "ProblemType [_id=" + _id + ", problemCode=" + problemCode
				+ ", problem=" + problem + "]";
	}


}
