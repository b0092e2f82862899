/*
 * Gives the shared occurrences lesson a Go sample. parseLessonSample turns the `<select>` markers
 * into the starting selection, which is the `cellphone` field read in GetCellphone. That name also
 * appears in the struct, the composite literal and the constructor parameter, so the lesson has
 * several occurrences to move between.
 */
package com.selradex.training.learn.lesson.navigation

import training.dsl.LessonSample
import training.dsl.parseLessonSample
import training.learn.lesson.general.navigation.OccurrencesLesson

class GoOccurrencesLesson : OccurrencesLesson() {
  override val sample: LessonSample = parseLessonSample("""package main

import (
	"fmt"
)

const DATABASE = "MyDataBase"

type DataEntry interface {
	GetCellphone() string
	GetName() string
}

type Person struct {
	name      string
	age       int
	cellphone string
}

func (p *Person) GetCellphone() string {
	return p.<select>cellphone</select>
}

func (p *Person) GetName() string {
	return p.name
}

type OccurrencesDemo struct {
	myPerson DataEntry
}

func NewOccurrencesDemo(name string, age int, cellphone string) *OccurrencesDemo {
	person := &Person{name: name, age: age, cellphone: "Cellphone: " + cellphone}
	return &OccurrencesDemo{myPerson: person}
}

func main() {
	occurrences := NewOccurrencesDemo("John Doe", 30, "123-456-7890")
	fmt.Printf("Database: %s\n", DATABASE)
	fmt.Printf("Name: %s\n", occurrences.myPerson.GetName())
	fmt.Printf("Cellphone: %s\n", occurrences.myPerson.GetCellphone())
}""")
}
